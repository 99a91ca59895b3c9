/* Stand-in for CameraX's error when the camera service refuses access (Do Not Disturb). */
package camera2compat;

public class DoNotDisturbException extends RuntimeException {
    public DoNotDisturbException(Throwable cause) {
        super(cause);
    }
}
