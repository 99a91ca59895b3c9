/*
 * Stand-in for the work library's operation: its state (IN_PROGRESS, then SUCCESS or FAILURE) and
 * the future of its result. A bare Operation() carries neither and serves as a tracer.
 */
package work;

import androidx.lifecycle.MutableLiveData;
import future.ResolvableFuture;

public class Operation {
    public static final String IN_PROGRESS = "IN_PROGRESS";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";

    private final MutableLiveData<String> state;
    private final ResolvableFuture result;

    public Operation() {
        this(null, null);
    }

    public Operation(MutableLiveData<String> state, ResolvableFuture result) {
        this.state = state;
        this.result = result;
    }

    public MutableLiveData<String> getState() {
        return state;
    }

    public ResolvableFuture getResult() {
        return result;
    }
}
