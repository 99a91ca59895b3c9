/* Stand-in for a kotlinx-coroutines job handle; holds the real Job. */
package coroutine;

import kotlinx.coroutines.Job;

public class CoroutineJob {
    public final Job job;

    public CoroutineJob(Job job) {
        this.job = job;
    }
}
