/*
 * Stand-in for the coroutine completion handlers that bridge a deferred to other waiters; hands on
 * to kotlinx-coroutines. Kind 10 completes a CompleterState's future from the deferred's outcome;
 * kind 9 carries a job's completion on to a CompletableDeferred.
 */
package callback;

import java.util.concurrent.CancellationException;

import future.CompleterState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public class CompletionCallback implements Function1<Throwable, Unit> {
    private final int kind;
    private final Object target;
    private final Deferred<?> deferred;

    public CompletionCallback(int kind, Object target, Deferred<?> deferred) {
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
                completer.future.set(deferred.getCompleted());
            } else if (cause instanceof CancellationException) {
                completer.future.cancel(false);
            } else {
                completer.future.setException(cause);
            }
        } else if (kind == 9) {
            CompletableDeferred<Object> result = (CompletableDeferred<Object>) deferred;
            if (cause != null) {
                result.completeExceptionally(cause);
            } else {
                Job job = (Job) target;
                result.complete(job instanceof Deferred ? ((Deferred<?>) job).getCompleted() : Unit.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}
