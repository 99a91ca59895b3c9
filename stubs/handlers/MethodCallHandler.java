/* Stand-in for the Flutter embedding's method-call handler interface. */
package handlers;

import callbacks.Result;
import channel.MethodCall;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
}
