package app.bglist;

import android.view.View;

import com.ai.cutout.photoeditor.bglist.ListBGActivity;

// This class listens for clicks on the "Apply" button.
// When the button is clicked, it starts loading the selected background.
// If the text on the button says "background is downloading...", it does nothing.
public final class ApplyButtonListener implements View.OnClickListener {

    // This keeps track of the activity this button belongs to.
    public final ListBGActivity activity;

    // This is the constructor that receives the activity.
    // We store it so we can use the activity's methods later.
    public ApplyButtonListener(ListBGActivity activity) {
        // The button reads the selection fields that the adapter's click handlers store on the
        // activity.
        this.activity = activity;
    }

    // This method runs when the button is clicked.
    // It starts loading the background unless the text says it's already in progress.
    @Override
    public void onClick(View view) {
        // Check if the button text says the image is downloading
        if (!activity.applyButton.getText().toString().equalsIgnoreCase("background is downloading...")) {
            // If not downloading, try loading the background image
            activity.loadBackground(activity.bgName, activity.bgUrl, activity.bgId);
        }
    }
}
