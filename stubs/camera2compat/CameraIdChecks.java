/* Stand-in for CameraX's camera id check: an id must be a non-empty string. */
package camera2compat;

public final class CameraIdChecks {
    private CameraIdChecks() {
    }

    public static String check(String cameraId) {
        if (cameraId == null || cameraId.isEmpty()) {
            throw new IllegalArgumentException("Camera id must not be empty");
        }
        return cameraId;
    }
}
