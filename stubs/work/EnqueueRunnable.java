/*
 * Stand-in for the work library's enqueue task: runs the block, then sets the state to SUCCESS or
 * FAILURE and completes the completer's future with the block's result or its failure.
 */
package work;

import androidx.lifecycle.MutableLiveData;
import function.Producer;
import future.CompleterState;

public class EnqueueRunnable implements Runnable {
    private final Producer block;
    private final MutableLiveData<String> state;
    private final CompleterState completer;

    public EnqueueRunnable(Operation tracer, String label, Producer block, MutableLiveData<String> state,
            CompleterState completer) {
        this.block = block;
        this.state = state;
        this.completer = completer;
    }

    @Override
    public void run() {
        Object result;
        try {
            result = block.produce();
        } catch (Throwable failure) {
            state.setValue(Operation.FAILURE);
            completer.future.setException(failure);
            return;
        }
        state.setValue(Operation.SUCCESS);
        completer.future.set(result);
    }
}
