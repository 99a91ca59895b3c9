/*
 * Stand-in for CameraX's use-case config: options by name. The stabilization modes are 0 when
 * unset; the capture type is null when unset.
 */
package cameraconfig;

import java.util.Map;

/**
 * An unset capture type gives null in this stub, unlike CameraX, whose config throws.
 */
public class UseCaseConfig {
    public static final String OPTION_CAPTURE_TYPE = "camerax.core.useCase.captureType";
    public static final String OPTION_PREVIEW_STABILIZATION_MODE = "camerax.core.useCase.previewStabilizationMode";
    public static final String OPTION_VIDEO_STABILIZATION_MODE = "camerax.core.useCase.videoStabilizationMode";

    private final Map<String, Object> options;

    public UseCaseConfig(Map<String, Object> options) {
        this.options = options;
    }

    public boolean containsOption(String option) {
        return options.containsKey(option);
    }

    public CaptureType getCaptureType() {
        return (CaptureType) options.get(OPTION_CAPTURE_TYPE);
    }

    public int getPreviewStabilizationMode() {
        return (Integer) options.getOrDefault(OPTION_PREVIEW_STABILIZATION_MODE, 0);
    }

    public int getVideoStabilizationMode() {
        return (Integer) options.getOrDefault(OPTION_VIDEO_STABILIZATION_MODE, 0);
    }
}
