package app.bglist;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ai.cutout.photoeditor.bglist.ListBGActivity;

import imageloading.LoadListener;

// This callback is used to hide the progress spinner after the background image is loaded.
public final class BackgroundImageCallback implements LoadListener<Drawable> {

    // The activity that owns the progress UI
    public final ListBGActivity activity;

    // Constructor to pass the activity reference into the callback
    public BackgroundImageCallback(ListBGActivity activity) {
        // The callback holds the activity, whose progress view it hides once loading ends.
        this.activity = activity;
    }

    // Called when the image loads successfully; hides the progress view
    @Override
    public final void onLoaded(Drawable drawable) {
        // Success and failure both hide the spinner, so it never stays visible after a load
        // completes.
        activity.downloadProgress.setVisibility(View.GONE);
    }

    // Called when the image fails to load; also hides the progress view
    @Override
    public final void onFailed() {
        activity.downloadProgress.setVisibility(View.GONE);
    }
}
