/*
 * Stand-in for CameraX's camera manager wrapper: reads through Android's own CameraManager. A
 * refused access becomes a DoNotDisturbException.
 */
package cameramanager;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import camera2compat.CameraCharacteristicsCompat;
import camera2compat.DoNotDisturbException;
import camera2impl.CameraCharacteristicsImpl;

public class CameraManagerCompat {
    private final CameraManager manager;

    public CameraManagerCompat(CameraManager manager) {
        this.manager = manager;
    }

    public static CameraCharacteristicsCompat getCameraCharacteristics(String cameraId, CameraManagerCompat compat) {
        try {
            return new CameraCharacteristicsImpl(compat.manager.getCameraCharacteristics(cameraId));
        } catch (CameraAccessException e) {
            throw new DoNotDisturbException(e);
        }
    }
}
