package downloaderrors;

import error.DownloadException;

/**
 * A failed download as DownloadRequest reports it.
 */
public class DownloadError extends DownloadException {

    /**
     * Holds only the message text of the failure.
     */
    public DownloadError(String message) {
        super(message);
    }
}
