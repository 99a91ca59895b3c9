/*
 * Stand-in for the Flutter embedding's basic message channel: messages travel over the messenger
 * encoded with the channel's codec, and the handler gets them decoded. The stand-in messenger
 * runs handlers on the sending thread, so the task queue and flags select nothing here.
 */
package channel;

import messenger.BinaryMessenger;
import messenger.MessageCodec;

public class MessageChannel {
    public interface Reply {
        void reply(Object reply);
    }

    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec codec;

    public MessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue, int flags) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MessageHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> handler.onMessage(codec.decodeMessage(message),
                value -> reply.reply(codec.encodeMessage(value))));
    }

    /** The sending side, as the Dart code sends; the callback gets the decoded reply. */
    public void send(Object message, Reply callback) {
        messenger.send(name, codec.encodeMessage(message), reply -> callback.reply(codec.decodeMessage(reply)));
    }
}
