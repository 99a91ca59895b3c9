/* Stand-in for CameraX's logger: writes to Android's log under the tag it is given. */
package logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static boolean isErrorEnabled() {
        return Log.isLoggable("CameraX", Log.ERROR);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
