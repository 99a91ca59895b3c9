/* Answers the ImageAnalysis channel at the index, in the set-up function's order. */
package pigeon;

public class ImageAnalysisHandler extends ApiMessageHandler {
    private static final String[] METHODS = {"pigeon_defaultConstructor", "setAnalyzer", "clearAnalyzer",
            "setTargetRotation"};

    public ImageAnalysisHandler(PigeonApi api, int index) {
        super(api, METHODS[index]);
    }
}
