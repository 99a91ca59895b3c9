/* Stand-in for the work library's error log: reports a message to Android's error log. */
package androidx.lifecycle;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e("WM-TypeConverters", message);
    }
}
