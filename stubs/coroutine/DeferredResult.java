/* Stand-in for a kotlinx-coroutines Deferred handle; holds the real Deferred. */
package coroutine;

import callback.CompletionCallback;
import kotlinx.coroutines.Deferred;

public class DeferredResult {
    public final Deferred<?> deferred;

    public DeferredResult(Deferred<?> deferred) {
        this.deferred = deferred;
    }

    public void onCompletion(CompletionCallback callback) {
        deferred.invokeOnCompletion(callback);
    }
}
