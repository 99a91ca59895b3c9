/* The registrar of the plug-in's pigeon APIs: gives the codec their channels use. */
package pigeon;

import messenger.MessageCodec;

public class PigeonRegistrar {
    private final MessageCodec codec;

    public PigeonRegistrar(MessageCodec codec) {
        this.codec = codec;
    }

    public MessageCodec getCodec() {
        return codec;
    }
}
