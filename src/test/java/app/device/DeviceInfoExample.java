/*
 * The device plug-in's example: plays the Flutter engine's part and no more. It attaches the real
 * DeviceInfoPlugin to the engine and to a Robolectric activity, sends the one call named by
 * -Dcall with the arguments of -Dargs (name=value,...), hands a permission request's answer
 * (granted, or denied with -Dgrant=false) from the activity on to the binding's listeners, and
 * prints the reply. Run: mvn -q test -Dtest=DeviceInfoExample -Dcall=readPhone -Dargs=includeApps=false
 */
package app.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import callbacks.Result;
import channel.ActivityBindingImpl;
import channel.MethodChannel;
import engine.FlutterPluginBinding;
import messenger.BinaryMessenger;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs as a single JUnit test under Robolectric so the plugin gets a real application, activity
 * and permission shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoExample {
    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        BinaryMessenger messenger = new BinaryMessenger();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityBindingImpl activityBinding = new ActivityBindingImpl(activity);
        DeviceInfoPlugin plugin = new DeviceInfoPlugin();
        // Attaching to the engine first hands the plugin the messenger and application; the
        // activity binding attached next is where a permission request is made and its answer
        // comes back.
        plugin.onAttachedToEngine(new FlutterPluginBinding(application, messenger));
        plugin.onAttachedToActivity(activityBinding);

        // The call goes to the channel the plugin answers on; with no -Dcall it is
        // getPlatformVersion, and with no -Dargs the arguments map is empty.
        new MethodChannel(messenger, "italert_capacity").invokeMethod(
                System.getProperty("call", "getPlatformVersion"), arguments(System.getProperty("args", "")), new Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("success: " + result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        System.out.println("error " + code + ": " + message);
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("not implemented");
                    }
                });

        // Present only when the call asked for permissions; other calls reply straight away and
        // skip this part.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Any -Dgrant value other than "false", or none at all, grants.
            boolean grant = !"false".equals(System.getProperty("grant"));
            System.out.println("permissions asked for: " + Arrays.toString(request.requestedPermissions));
            // Every requested permission gets the same answer.
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                // Granting on the application as well means later permission checks by the plugin
                // agree with the result array.
                shadowOf(application).grantPermissions(request.requestedPermissions);
            }
            // Passes the answer on to the binding's listeners as the activity would, which is what
            // lets a pending permission call reply.
            activityBinding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /**
     * Parses "name=value,..." into an ordered map. Pairs without '=' or with an empty name are
     * skipped, so an empty text gives an empty map. Only the exact texts "true" and "false" become
     * Booleans; any other value stays a string, and it may itself contain '='. A later repeat of a
     * name replaces the earlier value. Example: "includeApps=false,x=1" gives includeApps=false as
     * a Boolean and x="1" as a string.
     */
    private static Map<String, Object> arguments(String text) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (String pair : text.split(",")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                String value = pair.substring(equals + 1);
                arguments.put(pair.substring(0, equals),
                        value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
            }
        }
        return arguments;
    }
}
