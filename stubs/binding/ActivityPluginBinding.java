/* Stand-in for the Flutter embedding's activity binding type; channel.ActivityBindingImpl is the engine's one. */
package binding;

public interface ActivityPluginBinding {
}
