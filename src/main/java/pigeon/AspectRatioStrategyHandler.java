/* Answers the AspectRatioStrategy channel at the index, in the set-up function's order. */
package pigeon;

public class AspectRatioStrategyHandler extends ApiMessageHandler {
    private static final String[] METHODS = {"pigeon_defaultConstructor", "ratio_16_9FallbackAutoStrategy",
            "ratio_4_3FallbackAutoStrategy", "getFallbackRule", "getPreferredAspectRatio"};

    public AspectRatioStrategyHandler(PigeonApi api, int index) {
        super(api, METHODS[index]);
    }
}
