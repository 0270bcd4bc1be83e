/*
 * Adapts DownloadTask to DownloadCallback: start calls execute, maps onSuccess to onFinished, and
 * wraps each failure in a DownloadError with the same message, both on the main thread.
 */
package downloader;

import callback.ResultCallback;
import download.DownloadTask;
import downloaderrors.DownloadError;
import downloadlistener.DownloadCallback;
import error.DownloadException;

/**
 * DownloadTask under the names the backgrounds list uses.
 */
public class DownloadRequest<T> extends DownloadTask {

    public static class Builder<T> extends DownloadTask.Params<T> {
        public int priority;

        public Builder(String url, String dir, String name) {
            super(url, dir, name);
        }
    }

    public DownloadRequest(Builder<T> builder) {
        super(builder);
    }

    public void start(final DownloadCallback callback) {
        execute(new ResultCallback() {
            @Override
            public void onSuccess() {
                callback.onFinished();
            }

            @Override
            public void onFailure(DownloadException e) {
                // The message is the text DownloadTask built from the caught exception's toString.
                callback.onError(new DownloadError(e.getMessage()));
            }
        });
    }
}
