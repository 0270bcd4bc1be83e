package results;

import android.app.Activity;

/**
 * Where a screen's results end; it follows the activity it is attached to.
 */
public class ResultSink {

    public Activity activity;
    public Object lastResult;

    public void accept(Object result) {
        lastResult = result;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach(Activity activity) {
        // Only the activity currently attached can clear it, so a late detach of an older one
        // keeps the newer.
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
