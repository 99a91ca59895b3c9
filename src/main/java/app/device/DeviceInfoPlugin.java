/*
 * Exposes device capacity and phone state over the italert_capacity method channel, plus a runtime
 * permission request. onAttachedToEngine stores the application context and registers this object
 * as the call handler, and onAttachedToActivity adds it as a permission-result listener so
 * requestPhonePermissions can be answered later. readCapacity and readPhone build their maps step
 * by step and wrap most platform reads in their own catch, so one failing reading drops only its
 * own keys. The collectors receive this plugin and read its context, so they rely on the same
 * attach order. At most one permission request is in flight at a time, tracked in pendingResult.
 */
package app.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import binding.ActivityAware;
import binding.ActivityPluginBinding;

import callbacks.Result;

import channel.ActivityBindingImpl;
import channel.MethodCall;
import channel.MethodChannel;

import engine.FlutterPlugin;
import engine.FlutterPluginBinding;

import handlers.MethodCallHandler;
import handlers.RequestPermissionsResultListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DeviceInfoPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware, RequestPermissionsResultListener {

    /**
     * Created in onAttachedToEngine; onDetachedFromEngine expects it to be set.
     */
    public MethodChannel channel;
    public Context context;
    /**
     * Set only while an activity is attached; permission requests need it.
     */
    public ActivityPluginBinding activityBinding;
    /**
     * Result of the in-flight permission request; while non-null it blocks new requests. It is
     * answered by the permission callback or errored on activity detach, then cleared.
     */
    public Result pendingResult;

    public final boolean hasPermission(String str) {
        Context context2 = this.context;
        if (context2 != null) {
            // Any answer other than PERMISSION_GRANTED returns false.
            return context2.checkSelfPermission(str) == PackageManager.PERMISSION_GRANTED;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        // 7334 is the request code passed to requestPermissions below; for any other code this
        // returns false so other listeners can handle it.
        if (requestCode != 7334) {
            return false;
        }
        Result pending = this.pendingResult;
        if (pending != null) {
            // The grant results are not read, so the caller learns the outcome only by
            // reading the permission flags again, for example through readPhone.
            pending.success(null);
        }
        this.pendingResult = null;
        return true;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, Result result) {
        LinkedHashMap map;
        methodCall.getClass();
        String str = methodCall.method;
        Pair[] pairArr;
        if (str.equals("readCapacity")) {
            Map linkedHashMap = new LinkedHashMap();
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                Context context2 = this.context;
                if (context2 != null) {
                    Object systemService = context2.getSystemService("activity");
                    systemService.getClass();
                    ((ActivityManager) systemService).getMemoryInfo(memoryInfo);
                    long totalMem = memoryInfo.totalMem;
                    // Memory keys are written only for a consistent pair, a positive total with 0
                    // <= available <= total; otherwise both are left out.
                    if (totalMem > 0) {
                        long availMem = memoryInfo.availMem;
                        if (0 <= availMem) {
                            if (availMem <= totalMem) {
                                linkedHashMap.put("memoryBytes", Long.valueOf(totalMem));
                                linkedHashMap.put("freeMemoryBytes", Long.valueOf(memoryInfo.availMem));
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            } catch (RuntimeException unused) {
            }
            // Comparing with FALSE means storage is skipped only for an explicit false; a missing
            // or null includeStorage still includes it.
            if (!Intrinsics.areEqual(methodCall.argument("includeStorage"), Boolean.FALSE)) {
                try {
                    // StatFs on the data directory measures internal storage, which is reported as
                    // a one-entry disks list whose fixed display name is reused as systemDrive.
                    StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                    if (statFs.getTotalBytes() > 0) {
                        long totalBytes = statFs.getTotalBytes();
                        long availableBytes = statFs.getAvailableBytes();
                        if (0 <= availableBytes && availableBytes <= totalBytes) {
                            pairArr = new Pair[3];
                            pairArr[0] = new Pair("name", "Pamięć wewnętrzna");
                            pairArr[1] = new Pair("totalBytes", Long.valueOf(statFs.getTotalBytes()));
                            pairArr[2] = new Pair("freeBytes", Long.valueOf(statFs.getAvailableBytes()));
                            linkedHashMap.put("disks", CollectionsKt.listOf(MapsKt.mapOf(pairArr)));
                            linkedHashMap.put("systemDrive", "Pamięć wewnętrzna");
                        }
                    }
                } catch (RuntimeException unused) {
                }
            }
            // The map can be empty if every reading failed, and it is still returned as a success.
            result.success(linkedHashMap);
        } else if (str.equals("readPhone")) {
            // True only for an explicit false, which suppresses the installed-applications list.
            boolean skipApps = Intrinsics.areEqual(methodCall.argument("includeApps"), Boolean.FALSE);
            pairArr = new Pair[10];
            String str2 = Build.MANUFACTURER;
            str2.getClass();
            // StringsKt.take caps the Build strings at 150 characters, and the security patch at
            // 100.
            pairArr[0] = new Pair("manufacturer", StringsKt.take(str2, 150));
            String str3 = Build.BRAND;
            str3.getClass();
            pairArr[1] = new Pair("brand", StringsKt.take(str3, 150));
            String str4 = Build.MODEL;
            str4.getClass();
            pairArr[2] = new Pair("model", StringsKt.take(str4, 150));
            String str5 = Build.DEVICE;
            str5.getClass();
            pairArr[3] = new Pair("device", StringsKt.take(str5, 150));
            pairArr[4] = new Pair("androidSdk", Build.VERSION.SDK_INT);
            String str6 = Build.VERSION.SECURITY_PATCH;
            str6.getClass();
            pairArr[5] = new Pair("securityPatch", StringsKt.take(str6, 100));
            boolean hasPermission = hasPermission("android.permission.READ_PHONE_STATE");
            pairArr[6] = new Pair("phonePermission", hasPermission);
            hasPermission = hasPermission("android.permission.ACCESS_FINE_LOCATION");
            pairArr[7] = new Pair("locationPermission", hasPermission);
            // apnStatus starts as restricted and is replaced with available by the network
            // collector when an APN is found; applicationsScope is a fixed value.
            pairArr[8] = new Pair("apnStatus", "restricted");
            pairArr[9] = new Pair("applicationsScope", "visible_in_profile");
            LinkedHashMap mobile = MapsKt.linkedMapOf(pairArr);
            Context context3 = this.context;
            if (context3 != null) {
                Object systemService2 = context3.getSystemService("phone");
                // The instanceof test also rejects a null service, so a device without telephony
                // skips the whole operator and mobile-data block.
                TelephonyManager telephonyManager = systemService2 instanceof TelephonyManager ? (TelephonyManager) systemService2 : null;
                if (telephonyManager != null) {
                    try {
                        // Each telephony read has its own catch, because one can throw, for
                        // example a SecurityException without READ_PHONE_STATE, while the others
                        // still succeed.
                        String networkOperatorName = telephonyManager.getNetworkOperatorName();
                        if (networkOperatorName != null) {
                            if (StringsKt.isBlank(networkOperatorName)) {
                                networkOperatorName = null;
                            }
                            if (networkOperatorName != null) {
                                mobile.put("operator", StringsKt.take(networkOperatorName, 150));
                            }
                        }
                    } catch (RuntimeException unused2) {
                    }
                    try {
                        String simOperatorName = telephonyManager.getSimOperatorName();
                        if (simOperatorName != null) {
                            if (StringsKt.isBlank(simOperatorName)) {
                                simOperatorName = null;
                            }
                            if (simOperatorName != null) {
                                mobile.put("simOperator", StringsKt.take(simOperatorName, 150));
                            }
                        }
                    } catch (RuntimeException unused3) {
                    }
                    try {
                        mobile.put("roaming", Boolean.valueOf(telephonyManager.isNetworkRoaming()));
                    } catch (RuntimeException unused4) {
                    }
                    try {
                        new TelephonyCollector(telephonyManager, mobile, 0).collect();
                    } catch (RuntimeException unused8) {
                    }
                    // isDataEnabled needs API 26.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            mobile.put("mobileDataEnabled", Boolean.valueOf(telephonyManager.isDataEnabled()));
                        } catch (RuntimeException unused5) {
                        }
                    }
                    try {
                        // Every state other than DATA_CONNECTED, including connecting, reports
                        // false.
                        boolean dataConnected = telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
                        mobile.put("mobileDataConnected", Boolean.valueOf(dataConnected));
                    } catch (RuntimeException unused6) {
                    }
                    // getSignalStrength needs API 28, so the signal collector runs only there; the
                    // collector itself limits the per-cell dBm value to API 29.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        try {
                            new TelephonyCollector(telephonyManager, mobile, 1).collect();
                        } catch (RuntimeException unused9) {
                        }
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            try {
                context3 = this.context;
                if (context3 != null) {
                    Object systemService3 = context3.getSystemService("location");
                    systemService3.getClass();
                    LocationManager locationManager = (LocationManager) systemService3;
                    // gpsEnabled is stored on every API level, while the overall location switch
                    // needs API 28.
                    mobile.put("gpsEnabled", Boolean.valueOf(locationManager.isProviderEnabled("gps")));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mobile.put("locationServicesEnabled", Boolean.valueOf(locationManager.isLocationEnabled()));
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            } catch (RuntimeException unused7) {
            }
            try {
                // Kind 1 adds network keys and kind 2 adds battery keys into the same mobile map;
                // they run after the telephony block, so an APN found here replaces the restricted
                // default.
                new GeneralStateCollector(this, mobile, 1).collect();
            } catch (RuntimeException unused10) {
            }
            try {
                new GeneralStateCollector(this, mobile, 2).collect();
            } catch (RuntimeException unused11) {
            }
            // The phone data is nested under mobile, and the application list is added beside it
            // under software in the outer map.
            map = MapsKt.linkedMapOf(new Pair("mobile", mobile));
            if (!skipApps) {
                try {
                    new GeneralStateCollector(this, map, 0).collect();
                } catch (RuntimeException unused12) {
                }
            }
            result.success(map);
        } else if (str.equals("requestPhonePermissions")) {
            ActivityPluginBinding binding = this.activityBinding;
            Activity activity = binding != null ? ((ActivityBindingImpl) binding).activity : null;
            // A request needs a live activity and no pending call; otherwise the caller gets the
            // unavailable error, which also turns away a second request while one is waiting.
            if (activity != null && this.pendingResult == null) {
                String[] strArr = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                ArrayList arrayList = new ArrayList();
                int index = 0;
                // Only permissions not yet granted are requested; if all three are held, the call
                // completes at once with null and shows no dialog.
                while (index < 3) {
                    str = strArr[index];
                    if (!hasPermission(str)) {
                        arrayList.add(str);
                    }
                    index++;
                }
                String[] strArr2 = (String[]) arrayList.toArray(new String[0]);
                if (strArr2.length == 0) {
                    result.success(null);
                    return;
                }
                // pendingResult is stored before requestPermissions so that
                // onRequestPermissionsResult can find it.
                this.pendingResult = result;
                activity.requestPermissions(strArr2, 7334);
                return;
            }
            result.error("unavailable", "Otwórz aplikację, aby nadać uprawnienia.", null);
        } else {
            if (str.equals("getPlatformVersion")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Android ");
                stringBuilder.append(Build.VERSION.RELEASE);
                result.success(stringBuilder.toString());
                return;
            }
            // Any other method name is answered as not implemented.
            result.notImplemented();
        }
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        activityPluginBinding.getClass();
        this.activityBinding = activityPluginBinding;
        ((ActivityBindingImpl) activityPluginBinding).permissionListeners.add(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getClass();
        Context context2 = flutterPluginBinding.applicationContext;
        context2.getClass();
        this.context = context2;
        this.channel = new MethodChannel(flutterPluginBinding.binaryMessenger, "italert_capacity");
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        ActivityPluginBinding activityPluginBinding = this.activityBinding;
        if (activityPluginBinding != null) {
            ((ActivityBindingImpl) activityPluginBinding).permissionListeners.remove(this);
        }
        this.activityBinding = null;
        // With the listener removed, the permission callback can no longer reach this plugin, so a
        // waiting request is errored with cancelled instead of being left open.
        Result result = this.pendingResult;
        if (result != null) {
            result.error("cancelled", "Zamknięto okno uprawnień.", null);
        }
        this.pendingResult = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled as a full detach, so a pending permission request is
        // cancelled; onReattachedToActivityForConfigChanges registers the listener again.
        onDetachedFromActivity();
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getClass();
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            // Clearing the handler stops further calls from reaching this plugin; the context
            // field stays set.
            methodChannel.setMethodCallHandler(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        activityPluginBinding.getClass();
        onAttachedToActivity(activityPluginBinding);
    }
}
