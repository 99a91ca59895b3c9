/* Stand-in for the Flutter embedding's permission-result listener interface. */
package handlers;

public interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
