package app.bglist;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ai.cutout.photoeditor.bglist.ListBGActivity;

import imageloading.LoadListener;

// This class is used to hide the spinner when the image loading finishes (either success or failure).
public final class ImageLoadCallback implements LoadListener<Drawable> {

    // 'activity' holds a reference to the screen where this image is being loaded.
    public final ListBGActivity activity;

    // The constructor is called when we create this callback.
    // We pass it the screen (activity) so it can access the UI (like the spinner).
    public ImageLoadCallback(ListBGActivity activity) {
        // Used for the detail preview started from a thumbnail tap.
        this.activity = activity;
    }

    // This method runs if the image loads successfully.
    // It hides the loading spinner so the user knows the image is ready.
    @Override
    public final void onLoaded(Drawable drawable) {
        // Hide the spinner after the image successfully loads
        activity.downloadProgress.setVisibility(View.GONE);
    }

    // This method runs if the image fails to load.
    // It also hides the spinner so the user isn't stuck waiting.
    @Override
    public final void onFailed() {
        // Hide the spinner even if loading fails
        activity.downloadProgress.setVisibility(View.GONE);
    }

}
