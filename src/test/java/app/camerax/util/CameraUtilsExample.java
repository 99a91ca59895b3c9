/*
 * The camera library's example: sets up the AspectRatioStrategy, ResolutionStrategy and
 * ImageAnalysis channels on the stand-in messenger with API objects it hands in, sends one message
 * on a channel of each as the Dart side does, prints the replies, then clears the channels.
 * Run: mvn -q test -Dtest=CameraUtilsExample
 */
package app.camerax.util;

import java.util.Arrays;
import java.util.List;

import channel.MessageChannel;
import messenger.BinaryMessenger;
import org.junit.Test;
import pigeon.PigeonApi;
import pigeon.PigeonRegistrar;
import pigeon.ResolutionStrategy;
import pigeon.StandardMessageCodec;

public class CameraUtilsExample {
    private static final String PREFIX = "dev.flutter.pigeon.camera_android_camerax.";
    private final PigeonRegistrar registrar = new PigeonRegistrar(new StandardMessageCodec(0));

    @Test
    public void run() {
        BinaryMessenger messenger = new BinaryMessenger();
        PigeonApi api = new PigeonApi(registrar) {
            @Override
            public Object call(String method, List<Object> arguments) {
                return "called " + method + " with " + arguments;
            }
        };
        ResolutionStrategy resolutionApi = new ResolutionStrategy(registrar) {
            @Override
            public Object call(String method, List<Object> arguments) {
                return "resolution " + method + " with " + arguments;
            }
        };
        CameraUtilsKt.setUpAspectRatioStrategyMessages(messenger, api);
        CameraUtilsKt.setUpResolutionStrategyMessages(messenger, resolutionApi);
        CameraUtilsKt.setUpImageAnalysisMessages(messenger, api);
        send(messenger, "AspectRatioStrategy.getPreferredAspectRatio", Arrays.asList(1L));
        send(messenger, "ResolutionStrategy.getBoundSize", Arrays.asList(2L));
        send(messenger, "ImageAnalysis.setTargetRotation", Arrays.asList(3L, 90L));

        CameraUtilsKt.setUpAspectRatioStrategyMessages(messenger, null);
        CameraUtilsKt.setUpResolutionStrategyMessages(messenger, null);
        CameraUtilsKt.setUpImageAnalysisMessages(messenger, null);
        send(messenger, "ImageAnalysis.setTargetRotation", Arrays.asList(3L, 90L));
    }

    private void send(BinaryMessenger messenger, String channel, Object message) {
        new MessageChannel(messenger, PREFIX + channel, registrar.getCodec(), null, 2)
                .send(message, reply -> System.out.println(channel + " -> " + reply));
    }
}
