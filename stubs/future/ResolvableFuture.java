/*
 * Stand-in for a resolvable future, on java.util.concurrent's CompletableFuture: completed by
 * set, setException or cancel. Cancelling also completes the completer's cancellation future.
 */
package future;

import java.util.concurrent.CompletableFuture;

public class ResolvableFuture extends CompletableFuture<Object> {
    private final CompleterState completer;

    public ResolvableFuture(CompleterState completer) {
        this.completer = completer;
    }

    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        if (cancelled && completer.cancellationFuture != null) {
            completer.cancellationFuture.complete(null);
        }
        return cancelled;
    }
}
