package app.errors;

/**
 * Runtime exception whose message depends on its code.
 */
public final class ChainedException extends RuntimeException {

    public final int code;

    public ChainedException(String thrown) {
        super(thrown);
        code = 0;
    }

    /**
     * Code 2 heads a chain of causes; any other code reports a frame retrieval that failed without throwing.
     */
    public ChainedException(int head) {
        super(head != 2 ? 
                "MediaMetadataRetriever failed to retrieve a frame without throwing, check the adb logs for .*MetadataRetriever.* prior to this exception for details" : null);
        code = head;
    }

    @Override
    public String getMessage() {
        switch (code) {
            case 2:
                return "Chain of Causes for CompositeException In Order Received =>";
            default:
                return super.getMessage();
        }
    }
}
