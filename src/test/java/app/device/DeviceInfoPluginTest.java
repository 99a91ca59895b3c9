/*
 * Robolectric tests of DeviceInfoPlugin through its "italert_capacity" method channel, called as
 * the engine would. attach joins a fresh plugin to a new messenger and a set-up activity before
 * each test, and call keeps the reply in a one-element array so the test can look after the call
 * returns, which catches replies that come only after a permission result or a detach. Device
 * state is fed in through shadows (memory, disk stats, a sticky battery broadcast, telephony,
 * connectivity and Wi-Fi) before the call that reads it.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import callbacks.Result;
import channel.ActivityBindingImpl;
import channel.MethodChannel;
import engine.FlutterPluginBinding;
import messenger.BinaryMessenger;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPluginTest {
    /**
     * Granted up front in one test so that the permission request can answer at once.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private Application application;
    private BinaryMessenger messenger;
    private Activity activity;
    private ActivityBindingImpl activityBinding;
    private DeviceInfoPlugin plugin;
    private FlutterPluginBinding engineBinding;

    @Before
    public void attach() {
        application = RuntimeEnvironment.getApplication();
        messenger = new BinaryMessenger();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activityBinding = new ActivityBindingImpl(activity);
        plugin = new DeviceInfoPlugin();
        engineBinding = new FlutterPluginBinding(application, messenger);
        plugin.onAttachedToEngine(engineBinding);
        plugin.onAttachedToActivity(activityBinding);
    }

    /** The reply as the engine sees it: the value, "error:code", "notImplemented" or "none". */
    private Object[] call(String method, Map<String, Object> arguments) {
        // "none" stands for no answer yet; because the array is returned, a reply the plugin gives
        // later still lands where the test reads it.
        Object[] reply = {"none"};
        new MethodChannel(messenger, "italert_capacity").invokeMethod(method, arguments, new Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error:" + code;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply;
    }

    private Map<?, ?> mobile() {
        // Asking without apps must leave out the software key; only the mobile part is returned.
        Map<?, ?> reply = (Map<?, ?>) call("readPhone", Collections.singletonMap("includeApps", false))[0];
        assertFalse(reply.containsKey("software"));
        return (Map<?, ?>) reply.get("mobile");
    }

    @Test
    public void readCapacityGivesMemoryAndDisksUnlessStorageIsSkipped() {
        // Total memory 4000 and available 1000, plus disk stats for the data directory, so the
        // reply's numbers can be traced back to them.
        shadowOf(application.getSystemService(android.app.ActivityManager.class)).setMemoryInfo(memoryInfo());
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100, 50, 40);
        Map<?, ?> all = (Map<?, ?>) call("readCapacity", null)[0];
        // memoryBytes comes from the total and freeMemoryBytes from the available figure; the
        // first disk is named after systemDrive.
        assertEquals(4000L, all.get("memoryBytes"));
        assertEquals(1000L, all.get("freeMemoryBytes"));
        assertEquals(all.get("systemDrive"), ((Map<?, ?>) ((java.util.List<?>) all.get("disks")).get(0)).get("name"));
        // includeStorage set to false drops the disks but keeps the memory figures.
        Map<?, ?> noStorage = (Map<?, ?>) call("readCapacity", Collections.singletonMap("includeStorage", false))[0];
        assertFalse(noStorage.containsKey("disks"));
        assertTrue(noStorage.containsKey("memoryBytes"));
    }

    private static android.app.ActivityManager.MemoryInfo memoryInfo() {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        info.totalMem = 4000L;
        info.availMem = 1000L;
        return info;
    }

    @Test
    public void readPhoneGivesMobileAndSoftware() {
        Map<?, ?> reply = (Map<?, ?>) call("readPhone", null)[0];
        assertTrue(reply.get("software") instanceof java.util.List);
        Map<?, ?> mobile = (Map<?, ?>) reply.get("mobile");
        // With no network type set on the telephony shadow, the plugin's default text is expected.
        assertEquals("Nieznany", mobile.get("networkType"));
        assertTrue(mobile.containsKey("wifiEnabled"));
    }

    @Test
    public void readPhoneReadsBatteryNetworkTypeAndWifiSsid() {
        // Level 3 of scale 4 gives 75 percent; status 2 is BatteryManager's charging status;
        // temperature 312 in tenths of a degree gives 31.2.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 3).putExtra("scale", 4).putExtra("status", 2).putExtra("temperature", 312);
        // Sent sticky so a later read of the battery broadcast finds these extras.
        application.sendStickyBroadcast(battery);
        // Data network type 7, which the reply is expected to carry as "Technologia 7".
        shadowOf(application.getSystemService(TelephonyManager.class)).setDataNetworkType(7);
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network gets the Wi-Fi transport, so activeTransport is expected to be
        // "wifi".
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        android.net.wifi.WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, as Android reports it; the expected "Home"
        // shows the plugin strips them.
        shadowOf(wifiInfo).setSSID("\"Home\"");
        shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        Map<?, ?> mobile = mobile();
        assertEquals(75, mobile.get("batteryPercent"));
        assertEquals(true, mobile.get("charging"));
        assertEquals(31.2, mobile.get("batteryTemperatureC"));
        assertEquals("Technologia 7", mobile.get("networkType"));
        assertEquals("wifi", mobile.get("activeTransport"));
        assertEquals("Home", mobile.get("wifiSsid"));
    }

    @Test
    public void requestPhonePermissionsAsksWithItsCodeAndAnswersOnTheResult() {
        // The first call asks with code 7334 and leaves its reply pending; a second call while one
        // is pending gets the "unavailable" error.
        Object[] reply = call("requestPhonePermissions", null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7334, request.requestCode);
        assertEquals("none", reply[0]);
        assertEquals("error:unavailable", call("requestPhonePermissions", null)[0]);
        // An all-zero result array is PERMISSION_GRANTED for every permission, and it completes
        // the first call with null.
        activityBinding.onRequestPermissionsResult(7334, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertNull(reply[0]);
    }

    @Test
    public void requestPhonePermissionsBranches() {
        Object[] pending = call("requestPhonePermissions", null);
        // Detaching from the activity answers the pending call with "cancelled", and with no
        // activity a new call gets "unavailable".
        plugin.onDetachedFromActivity();
        assertEquals("error:cancelled", pending[0]);
        assertEquals("error:unavailable", call("requestPhonePermissions", null)[0]);

        plugin.onAttachedToActivity(activityBinding);
        // Once attached again with the permissions already granted, the call answers null at once
        // without a request.
        shadowOf(application).grantPermissions(PERMISSIONS);
        assertNull(call("requestPhonePermissions", null)[0]);
    }

    @Test
    public void platformVersionOtherMethodsAndDetaching() {
        // Under the runner's level the version is "Android 15"; an unknown method is not
        // implemented.
        assertEquals("Android 15", call("getPlatformVersion", null)[0]);
        assertEquals("notImplemented", call("foo", null)[0]);
        // After detaching from the engine even a known method gets notImplemented, so the plugin
        // no longer answers on the channel.
        plugin.onDetachedFromEngine(engineBinding);
        assertEquals("notImplemented", call("getPlatformVersion", null)[0]);
    }
}
