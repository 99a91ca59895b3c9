/* Stand-in for a future completer: links the future, its cancellation future and a debug tag. */
package future;

public class CompleterState {
    public CancellationFuture cancellationFuture;
    public ResolvableFuture future;
    public Object tag;
}
