/* Answers the ResolutionStrategy channel at the index, in the set-up function's order. */
package pigeon;

public class ResolutionStrategyHandler extends ApiMessageHandler {
    private static final String[] METHODS = {"pigeon_defaultConstructor", "highestAvailableStrategy",
            "getBoundSize", "getFallbackRule"};

    public ResolutionStrategyHandler(ResolutionStrategy api, int index) {
        super(api, METHODS[index]);
    }
}
