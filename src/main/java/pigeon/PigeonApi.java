/*
 * An API that answers pigeon channels, handed in by the library's caller: each call names the
 * channel's method and carries the decoded arguments.
 */
package pigeon;

import java.util.List;

public abstract class PigeonApi {
    public final PigeonRegistrar registrar;

    protected PigeonApi(PigeonRegistrar registrar) {
        this.registrar = registrar;
    }

    public abstract Object call(String method, List<Object> arguments) throws Exception;
}
