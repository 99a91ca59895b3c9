/* Stand-in for kotlinx-coroutines' JobSupport: a job that takes completion handlers. */
package coroutine;

import callback.CompletionCallback;
import kotlinx.coroutines.Job;

public class CoroutineJobSupport extends CoroutineJob {
    public CoroutineJobSupport(Job job) {
        super(job);
    }

    public void onCompletion(CompletionCallback callback) {
        job.invokeOnCompletion(callback);
    }
}
