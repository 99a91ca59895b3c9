/* Stand-in for CameraX's camera characteristics type; CameraCharacteristicsImpl reads them. */
package camera2compat;

public interface CameraCharacteristicsCompat {
}
