/* Stand-in for the Flutter embedding's plug-in interface: the engine calls these as it attaches and detaches. */
package engine;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
