package callback;

import error.DownloadException;

/**
 * Told on the main thread how a download ended.
 */
public interface ResultCallback {

    void onSuccess();

    /**
     * Gets the DownloadException describing why the download did not finish.
     */
    void onFailure(DownloadException e);
}
