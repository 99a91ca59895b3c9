/*
 * Stand-in for the coroutine completion handlers that bridge a deferred to other waiters; hands on
 * to kotlinx-coroutines. Kind 10 completes a CompleterState's future from the deferred's outcome;
 * kind 9 carries a job's completion on to a CompletableDeferred.
 */
package callback;

import java.util.concurrent.CancellationException;

import coroutine.CoroutineJob;
import coroutine.DeferredResult;
import future.CompleterState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

public class CompletionCallback implements Function1<Throwable, Unit> {
    private final int kind;
    private final Object target;
    private final DeferredResult deferred;

    public CompletionCallback(int kind, Object target, DeferredResult deferred) {
        this.kind = kind;
        this.target = target;
        this.deferred = deferred;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Unit invoke(Throwable cause) {
        if (kind == 10) {
            CompleterState completer = (CompleterState) target;
            if (cause == null) {
                completer.future.set(deferred.deferred.getCompleted());
            } else if (cause instanceof CancellationException) {
                completer.future.cancel(false);
            } else {
                completer.future.setException(cause);
            }
        } else if (kind == 9) {
            CompletableDeferred<Object> result = (CompletableDeferred<Object>) deferred.deferred;
            if (cause != null) {
                result.completeExceptionally(cause);
            } else {
                Object job = ((CoroutineJob) target).job;
                result.complete(job instanceof Deferred ? ((Deferred<?>) job).getCompleted() : Unit.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}
