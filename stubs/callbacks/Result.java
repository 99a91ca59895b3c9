/* Stand-in for the Flutter embedding's method-call result. */
package callbacks;

public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
