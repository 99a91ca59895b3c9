/* Stand-in for the Flutter embedding's plug-in binding: what the engine hands a plug-in on attach. */
package engine;

import android.content.Context;

import messenger.BinaryMessenger;

public class FlutterPluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
    }
}
