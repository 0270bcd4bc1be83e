package downloadlistener;

import downloaderrors.DownloadError;

/**
 * Told on the main thread how a DownloadRequest ended.
 */
public interface DownloadCallback {

    /**
     * Exactly one of the two methods is called per request.
     */
    void onFinished();

    void onError(DownloadError error);
}
