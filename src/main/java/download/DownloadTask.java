/*
 * Streams the response into a "<name>.part" file beside the target and renames it only after the
 * whole body is written and closed. Either onSuccess or onFailure is posted through a main-looper
 * Handler, and on failure the part file is deleted.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import callback.ResultCallback;
import error.DownloadException;

/**
 * Fetches one URL with a GET into dir/name on a worker thread, creating the folder, and tells the
 * callback on the main thread. The file only appears under its name once it is complete.
 */
public class DownloadTask {

    public static class Params<T> {
        public final String url;
        public final String dir;
        public final String name;
        /**
         * tag and type are not read by the task.
         */
        public T tag;
        public int type;

        public Params(String url, String dir, String name) {
            this.url = url;
            this.dir = dir;
            this.name = name;
        }
    }

    public final Params params;

    public DownloadTask(Params params) {
        this.params = params;
    }

    public void execute(final ResultCallback callback) {
        // The Handler is made on the calling thread but bound to the main looper, so the callbacks
        // run on the UI thread whichever thread calls execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(params.dir);
                File part = new File(folder, params.name + ".part");
                try {
                    // The result of mkdirs is ignored; if the folder cannot be made,
                    // FileOutputStream throws and the failure path runs.
                    folder.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(params.url).openConnection();
                    // try-with-resources closes both streams before the rename below. An HTTP
                    // error status makes getInputStream throw, which ends in onFailure.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // renameTo reports failure by returning false rather than throwing, so it is
                    // turned into an IOException here to reach the cleanup and onFailure.
                    if (!part.renameTo(new File(folder, params.name))) {
                        throw new IOException("Cannot write " + params.name);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    part.delete();
                    // The message is the exception's toString, so it starts with the exception's
                    // class name.
                    final DownloadException error = new DownloadException(e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        }).start();
    }
}
