/* Stand-in for a completer's cancellation future; completed when its future is cancelled. */
package future;

import java.util.concurrent.CompletableFuture;

public class CancellationFuture extends CompletableFuture<Object> {
}
