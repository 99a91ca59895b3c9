/* The resolution-strategy API, a pigeon API of its own type. */
package pigeon;

public abstract class ResolutionStrategy extends PigeonApi {
    protected ResolutionStrategy(PigeonRegistrar registrar) {
        super(registrar);
    }
}
