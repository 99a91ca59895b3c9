/*
 * Keeps the installed packages that a user can open: those with a launch intent, looked up through
 * the plug-in's context. Kind 16 is this predicate, the only one used.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.device.DeviceInfoPlugin;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PackageFilter implements Function1<PackageInfo, Boolean> {
    public final int kind;
    public final DeviceInfoPlugin plugin;

    public PackageFilter(int kind, DeviceInfoPlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public Boolean invoke(PackageInfo packageInfo) {
        Context context = plugin.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null;
    }
}
