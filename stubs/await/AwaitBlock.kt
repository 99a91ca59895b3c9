/* Stand-in for a coroutine await block: mode 1 joins the job and then gives Unit. */
package await

import coroutine.CoroutineJob

class AwaitBlock(val job: CoroutineJob, val state: Any?, val mode: Int) {
    suspend fun await(): Any {
        require(mode == 1) { "Unknown await mode $mode" }
        job.job.join()
        return Unit
    }
}
