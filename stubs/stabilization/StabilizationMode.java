/* Stand-in for CameraX's resolved stabilization modes. */
package stabilization;

public enum StabilizationMode {
    UNSPECIFIED, OFF, ON, PREVIEW
}
