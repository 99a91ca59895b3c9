/* Stand-in for kotlinx-coroutines' withTimeoutOrNull, called on the class; null on timeout. */
package coroutine

import await.AwaitBlock
import kotlinx.coroutines.withTimeoutOrNull

object Timeouts {
    @JvmStatic
    suspend fun runWithTimeout(timeoutMillis: Long, block: AwaitBlock): Any? =
        withTimeoutOrNull(timeoutMillis) { block.await() }
}
