/* Stand-in for CameraX's characteristics wrapper: reads Android's own CameraCharacteristics. */
package camera2impl;

import android.hardware.camera2.CameraCharacteristics;

import camera2compat.CameraCharacteristicsCompat;

/**
 * Reads each key straight from the wrapped characteristics.
 */
public class CameraCharacteristicsImpl implements CameraCharacteristicsCompat {
    private final CameraCharacteristics characteristics;

    public CameraCharacteristicsImpl(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
