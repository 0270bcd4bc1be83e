package app.bglist;

import android.content.Intent;

import app.ads.AdManager;

import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.ai.cutout.photoeditor.cutpaste.PastPhotoOnBGActivity;

// This class handles what happens when an interstitial ad is finished.
// After the ad is finished being shown, this callback launches the photo editor screen.
public final class EditorOpenCallback implements AdManager.Callback {

    // A reference to the ListBGActivity so we can access its properties and methods
    public final ListBGActivity activity;

    // Constructor to pass in the activity reference when the callback is created
    public EditorOpenCallback(ListBGActivity activity) {
        // The activity must outlive the ad, because the editor is started from it afterwards.
        this.activity = activity;
    }

    // This method is called after the ad finishes
    // It checks if the file was saved, and if so, it opens the image editor with that file
    @Override
    public final void onFinished() {
        // Check if a background image file was saved and is ready to be edited
        if (activity.savedFile != null) {
            // Create an intent to start the PastPhotoOnBGActivity
            Intent intent = new Intent(activity, PastPhotoOnBGActivity.class);

            // Pass along the activity's created flag
            intent.putExtra("iscreated", activity.isCreated);

            // Pass the path of the saved image file so it can be used in the editor
            intent.putExtra("imageURL", activity.savedFile.getPath().toString());

            // Launch the editor screen with the selected background
            activity.startActivity(intent);
        }
    }
}
