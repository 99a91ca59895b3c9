/*
 * Adds one telephony reading to a caller-owned map, picked by the kind passed in: the current data
 * network type as a display label, or the signal level with an optional dBm value. The caller
 * supplies the TelephonyManager and wraps each collect call in its own catch, so collect lets
 * platform exceptions, such as a missing permission, propagate.
 */
package app.device;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import functions.Collector;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

public final class TelephonyCollector implements Collector {

    /**
     * 0 selects the network-type branch; any other value reads signal strength.
     */
    public final int kind;
    public final TelephonyManager telephony;
    public final LinkedHashMap result;

    public TelephonyCollector(TelephonyManager telephony, LinkedHashMap result, int kind) {
        this.kind = kind;
        this.telephony = telephony;
        this.result = result;
    }

    // 0: data network type, otherwise: signal strength
    @Override
    public final Object collect() {
        switch (this.kind) {
            case 0: {
                int dataNetworkType = this.telephony.getDataNetworkType();
                String str2;
                // Only the listed type codes get a named label, with HSDPA, HSUPA and HSPA sharing
                // the HSPA label; any unlisted code such as 7 becomes the prefix label followed by
                // the number, so networkType is always written.
                switch (dataNetworkType) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        str2 = "Nieznany";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        str2 = "2G GPRS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        str2 = "2G EDGE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        str2 = "3G UMTS";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        str2 = "3G HSPA";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        str2 = "4G LTE";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        str2 = "3G HSPA+";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        str2 = "5G NR";
                        break;
                    default:
                        str2 = "Technologia " + dataNetworkType;
                        break;
                }
                this.result.put("networkType", str2);
                return Unit.INSTANCE;
            }
            default: {
                SignalStrength signalStrength = this.telephony.getSignalStrength();
                // getSignalStrength can return null, in which case neither signal key is written.
                if (signalStrength != null) {
                    Integer valueOf = Integer.valueOf(signalStrength.getLevel());
                    Map map = this.result;
                    // The coarse level is stored before the per-cell search, so signalLevel is
                    // present even when no cell has a usable dBm value.
                    map.put("signalLevel", valueOf);
                    // getCellSignalStrengths needs API 29; on older devices only signalLevel is
                    // reported.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Iterable cellSignalStrengths = signalStrength.getCellSignalStrengths();
                        cellSignalStrengths.getClass();
                        Iterator it = cellSignalStrengths.iterator();
                        Object found;
                        // First cell signal with a plausible dBm value
                        while (true) {
                            if (!it.hasNext()) {
                                found = null;
                                break;
                            }
                            found = it.next();
                            int dbm = ((CellSignalStrength) found).getDbm();
                            // Only readings from -160 to -1 dBm qualify; the loop stops at the
                            // first such entry, and if none qualifies found ends as null and
                            // signalDbm is omitted.
                            if (-160 <= dbm && dbm < 0) {
                                break;
                            }
                        }
                        CellSignalStrength cellSignalStrength = (CellSignalStrength) found;
                        if (cellSignalStrength != null) {
                            map.put("signalDbm", Integer.valueOf(cellSignalStrength.getDbm()));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
