/*
 * Stand-in for androidx.lifecycle's MutableLiveData: a value holder that any thread may set. The
 * real class is served only as an AAR that needs the arch executors and the main thread.
 */
package androidx.lifecycle;

public class MutableLiveData<T> {
    private volatile T value;

    public MutableLiveData(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
