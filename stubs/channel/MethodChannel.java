/*
 * Stand-in for the Flutter embedding's method channel, on a MessageChannel. A call travels as the
 * list [method, arguments] in the standard codec; the reply is [value] for a success,
 * [code, message, details] for an error and no bytes for a method that is not implemented.
 */
package channel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import callbacks.Result;
import handlers.MethodCallHandler;
import messenger.BinaryMessenger;
import pigeon.StandardMessageCodec;

public class MethodChannel {
    private final MessageChannel channel;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.channel = new MessageChannel(messenger, name, new StandardMessageCodec(0), null, 2);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            List<?> call = (List<?>) message;
            handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(Collections.singletonList(result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    /** The sending side, as the Dart code calls a method; the callback gets the decoded reply. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        channel.send(Arrays.asList(method, arguments), reply -> {
            List<?> envelope = (List<?>) reply;
            if (envelope == null) {
                callback.notImplemented();
            } else if (envelope.size() == 1) {
                callback.success(envelope.get(0));
            } else {
                callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
    }
}
