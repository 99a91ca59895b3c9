/* Stand-in for the assertion helpers: a failed assertion is logged and the caller goes on. */
package assertion;

import android.util.Log;

public final class Assertions {
    private Assertions() {
    }

    public static void fail() {
        Log.e("Assertions", "Unexpected value");
    }

    public static void failConversion(String prefix, Object value, String suffix) {
        Log.e("Assertions", prefix + value + suffix);
    }
}
