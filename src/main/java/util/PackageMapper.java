/*
 * Turns a PackageInfo into one software entry: its name (the plain-text label when the package
 * gives one, else the package name), packageName, version and versionCode. Kind 12 is this
 * transform, the only one used.
 */
package util;

import android.content.pm.PackageInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class PackageMapper implements Function1<PackageInfo, Map<String, Object>> {
    public final int kind;

    public PackageMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Map<String, Object> invoke(PackageInfo packageInfo) {
        CharSequence label = packageInfo.applicationInfo != null ? packageInfo.applicationInfo.nonLocalizedLabel : null;
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("name", label != null ? label.toString() : packageInfo.packageName);
        entry.put("packageName", packageInfo.packageName);
        entry.put("version", packageInfo.versionName);
        entry.put("versionCode", packageInfo.getLongVersionCode());
        return entry;
    }
}
