/* Stand-in for a CameraX use case: carries its current config. */
package usecase;

import cameraconfig.UseCaseConfig;

public class UseCase {
    private final UseCaseConfig currentConfig;

    public UseCase(UseCaseConfig currentConfig) {
        this.currentConfig = currentConfig;
    }

    public UseCaseConfig getCurrentConfig() {
        return currentConfig;
    }
}
