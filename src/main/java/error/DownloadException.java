package error;

/**
 * Why a download failed.
 */
public class DownloadException extends Exception {

    /**
     * message is the text of the failure that ended the download.
     */
    public DownloadException(String message) {
        super(message);
    }
}
