/*
 * Fills a caller-supplied ordered map with one slice of device state, picked by the integer kind
 * given at construction: installed packages, Wi-Fi and mobile connectivity, or battery and power
 * saving. Each collect call reads the application context from the owning DeviceInfoPlugin, so the
 * plugin must already be attached to an engine. Results are written into the shared map by key,
 * and collect returns only Unit. Several keys are added only when the platform reports a usable
 * value, so an absent key means the value is unknown, not false.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.PowerManager;

import functions.Collector;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import mapping.NameMapper;

import util.PackageFilter;
import util.PackageMapper;

public final class GeneralStateCollector implements Collector {

    /**
     * Picks the branch in collect; 0 and 1 are handled explicitly and every other value falls
     * through to the battery branch.
     */
    public final int kind;
    public final DeviceInfoPlugin plugin;
    /**
     * Shared with the caller, which reads it after collect returns; collect only adds or
     * overwrites keys and never removes them.
     */
    public final LinkedHashMap result;

    public GeneralStateCollector(DeviceInfoPlugin plugin, LinkedHashMap result, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.result = result;
    }

    // 0: installed applications, 1: network state, otherwise: battery and power state
    @Override
    public final Object collect() {
        switch (this.kind) {
            case 0: {
                Context context = this.plugin.context;
                // The context field is assigned in onAttachedToEngine; reading it before then ends
                // in the uninitialized-property exception.
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Flag 0 asks for no extra package details; the list then passes through three
                // sequence stages, filter by PackageFilter, map by PackageMapper and distinctBy
                // NameMapper, and is materialised by toList under the software key.
                List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
                installedPackages.getClass();
                Sequence<PackageInfo> packageSequence = CollectionsKt.asSequence(installedPackages);
                PackageFilter packageFilter = new PackageFilter(16, this.plugin);
                Sequence<PackageInfo> filtered = SequencesKt.filter(packageSequence, packageFilter);
                PackageMapper packageMapper = new PackageMapper(12);
                Sequence<Map<String, Object>> mapped = SequencesKt.map(filtered, packageMapper);
                NameMapper nameMapper = new NameMapper(5);
                this.result.put("software", SequencesKt.toList(SequencesKt.distinctBy(mapped, nameMapper)));
                return Unit.INSTANCE;
            }
            case 1: {
                Context context = this.plugin.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                Object systemService = context.getSystemService("connectivity");
                // getClass on the service object acts as a null check, so a missing connectivity
                // or Wi-Fi service throws here rather than at the cast.
                systemService.getClass();
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                Context context2 = this.plugin.context;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                Object systemService2 = context2.getSystemService("wifi");
                systemService2.getClass();
                WifiManager wifiManager = (WifiManager) systemService2;
                Map map = this.result;
                // wifiEnabled reflects the radio switch, independent of whether the active network
                // uses Wi-Fi.
                map.put("wifiEnabled", Boolean.valueOf(wifiManager.isWifiEnabled()));
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                // A null capabilities object, for example with no active network, counts as not on
                // Wi-Fi here and as offline below.
                boolean wifiConnected = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                map.put("wifiConnected", Boolean.valueOf(wifiConnected));
                String transport;
                // Transports are checked in a fixed priority: cellular, Wi-Fi, Ethernet, then VPN,
                // and a network with none of these is other. A VPN running over Wi-Fi therefore
                // reports wifi, because TRANSPORT_WIFI is tested before TRANSPORT_VPN.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    transport = "cellular";
                } else if (wifiConnected) {
                    transport = "wifi";
                } else {
                    transport = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet"
                            : networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "vpn"
                            : networkCapabilities != null ? "other" : "offline";
                }
                map.put("activeTransport", transport);
                // SSID, RSSI and link speed are read only while the active network is Wi-Fi; on
                // any other transport those keys stay absent.
                if (wifiConnected) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        String ssid = connectionInfo.getSSID();
                        if (ssid != null) {
                            // Strip surrounding quote characters from the SSID
                            char[] trimChars = {'"'};
                            // Two-phase trim: start moves right over leading quote characters
                            // until the first other character, then end moves left over trailing
                            // quotes. For a quoted Home (6 chars) start stops at 1 and end at 4,
                            // giving Home; a string made only of quotes pushes start past end and
                            // yields an empty string.
                            int end = ssid.length() - 1;
                            int start = 0;
                            boolean startFound = false;
                            while (start <= end) {
                                // One matching test serves both phases; startFound decides whether
                                // the start or the end index is examined.
                                char charAt = ssid.charAt(!startFound ? start : end);
                                int index = 0;
                                while (true) {
                                    if (index >= trimChars.length) {
                                        index = -1;
                                        break;
                                    }
                                    if (charAt == trimChars[index]) {
                                        break;
                                    }
                                    index++;
                                }
                                boolean matches = index >= 0;
                                if (!startFound) {
                                    if (!matches) {
                                        startFound = true;
                                    } else {
                                        start++;
                                    }
                                } else {
                                    if (!matches) {
                                        break;
                                    }
                                    end--;
                                }
                            }
                            String trimmed = ssid.subSequence(start, end + 1).toString();
                            // A blank result or the platform placeholder for an unavailable SSID
                            // is dropped, so wifiSsid is omitted instead of holding a placeholder.
                            if (StringsKt.isBlank(trimmed) || trimmed.equals("<unknown ssid>")) {
                                trimmed = null;
                            }
                            if (trimmed != null) {
                                // StringsKt.take caps the stored SSID at 200 characters.
                                map.put("wifiSsid", StringsKt.take(trimmed, 200));
                            }
                        }
                    }
                    if (connectionInfo != null) {
                        int rssi = connectionInfo.getRssi();
                        // Accepts -126 through -1 dBm only: -70 is stored, while -127, 0 or any
                        // positive reading is skipped as invalid.
                        if (-126 <= rssi && rssi < 0) {
                            map.put("wifiRssiDbm", Integer.valueOf(connectionInfo.getRssi()));
                        }
                    }
                    // Link speed is in Mbps; zero or negative readings are skipped.
                    if (connectionInfo != null && connectionInfo.getLinkSpeed() > 0) {
                        map.put("wifiLinkMbps", Integer.valueOf(connectionInfo.getLinkSpeed()));
                    }
                }
                // The mobile network's extra info, when usable, is stored under apn.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null) {
                    String extraInfo = networkInfo.getExtraInfo();
                    if (extraInfo != null) {
                        String apn = null;
                        // Blank text and the literal unknown placeholder both count as no value.
                        if (!StringsKt.isBlank(extraInfo) && !extraInfo.equals("<unknown>")) {
                            apn = extraInfo;
                        }
                        if (apn != null) {
                            map.put("apn", StringsKt.take(apn, 200));
                            // Overwrites the restricted default that readPhone puts in the map; a
                            // LinkedHashMap keeps the key in its original position.
                            map.put("apnStatus", "available");
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Context context = this.plugin.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Registering a null receiver for the sticky battery broadcast returns the last
                // such intent without subscribing; it may be null, and each extra then falls back
                // to its sentinel.
                Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                int level;
                if (intent != null) {
                    level = intent.getIntExtra("level", -1);
                } else {
                    level = -1;
                }
                int scale;
                if (intent != null) {
                    scale = intent.getIntExtra("scale", -1);
                } else {
                    scale = -1;
                }
                Map map = this.result;
                // Integer division, then a clamp to 0..100: level 37 of scale 100 gives 37, level
                // 3 of scale 4 gives 75, and a level above its scale is capped at 100. A
                // non-positive scale is skipped, which also avoids dividing by zero.
                if (level >= 0 && scale > 0) {
                    map.put("batteryPercent", RangesKt.coerceIn((level * 100) / scale, 0, 100));
                }
                int status;
                if (intent != null) {
                    status = intent.getIntExtra("status", -1);
                } else {
                    status = -1;
                }
                // Status 1 or below (unknown or missing) leaves charging absent; 2 (charging) and
                // 5 (full) give true, and any other status such as discharging gives false.
                if (status > BatteryManager.BATTERY_STATUS_UNKNOWN) {
                    map.put("charging", Boolean.valueOf(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL));
                }
                int temperature;
                if (intent != null) {
                    temperature = intent.getIntExtra("temperature", Integer.MIN_VALUE);
                } else {
                    temperature = Integer.MIN_VALUE;
                }
                // The extra is in tenths of a degree, so 312 becomes 31.2; MIN_VALUE marks a
                // missing reading.
                if (temperature != Integer.MIN_VALUE) {
                    map.put("batteryTemperatureC", Double.valueOf(((double) temperature) / 10.0d));
                }
                Context context2 = this.plugin.context;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                Object systemService = context2.getSystemService("power");
                systemService.getClass();
                // powerSaving is written even when the battery intent was null, unlike the battery
                // keys above.
                map.put("powerSaving", Boolean.valueOf(((PowerManager) systemService).isPowerSaveMode()));
                return Unit.INSTANCE;
            }
        }
    }
}
