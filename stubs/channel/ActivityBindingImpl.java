/*
 * Stand-in for the Flutter engine's activity binding: holds the attached activity and the plug-ins'
 * permission listeners, and hands the activity's permission results on to them.
 */
package channel;

import android.app.Activity;

import java.util.HashSet;

import binding.ActivityPluginBinding;
import handlers.RequestPermissionsResultListener;

public class ActivityBindingImpl implements ActivityPluginBinding {
    public final Activity activity;
    public final HashSet<RequestPermissionsResultListener> permissionListeners = new HashSet<>();

    public ActivityBindingImpl(Activity activity) {
        this.activity = activity;
    }

    /** Called by the activity's onRequestPermissionsResult; true when a listener handled the code. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (RequestPermissionsResultListener listener : new HashSet<>(permissionListeners)) {
            handled = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || handled;
        }
        return handled;
    }
}
