/*
 * Answers one pigeon channel: calls the API's method with the message's arguments and replies
 * [result], or [error class, message, null] when the API throws.
 */
package pigeon;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import channel.MessageChannel;

public class ApiMessageHandler implements MessageChannel.MessageHandler {
    private final PigeonApi api;
    private final String method;

    protected ApiMessageHandler(PigeonApi api, String method) {
        this.api = api;
        this.method = method;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(Object message, MessageChannel.Reply reply) {
        List<Object> arguments = message == null ? Collections.emptyList() : (List<Object>) message;
        Object result;
        try {
            result = api.call(method, arguments);
        } catch (Exception e) {
            reply.reply(Arrays.asList(e.getClass().getSimpleName(), e.getMessage(), null));
            return;
        }
        reply.reply(Collections.singletonList(result));
    }
}
