/* Stand-in for the Flutter embedding's message codec: values to bytes and back. */
package messenger;

import java.nio.ByteBuffer;

public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
