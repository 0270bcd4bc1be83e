package app.bglist;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

// This class listens for errors when requesting the list of backgrounds.
// If something goes wrong, it updates the state view and cancels pending requests.
public final class BackgroundErrorListener implements Response.ErrorListener {

    // This is a reference to the main screen (activity) to update the UI if there's an error.
    public final ListBGActivity activity;

    // Constructor: this is called once when the object is created
    public BackgroundErrorListener(ListBGActivity activity) {
        // The activity's state view and list are reset when the request fails.
        this.activity = activity;  // Save the activity so we can use it later
    }

    // This method runs automatically when an error happens while getting background list
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Read the error message (the value is not used)
        volleyError.getMessage();

        // Update the state view
        activity.stateView.displayState("error");

        // Get the instance of the app (singleton)
        MyApplication myApplication;
        // The application instance is read under the class lock, the same lock other code may use
        // when setting it.
        synchronized (MyApplication.class) {
            myApplication = MyApplication.instance;
        }

        // Stop any ongoing requests tagged with "BG"
        RequestQueue requestQueue = myApplication.requestQueue;
        // The queue may not exist yet; cancelling "BG" drops every request with that tag,
        // including any retries.
        if (requestQueue != null) {
            requestQueue.cancelAll("BG");  // Cancel requests using the "BG" tag
        }

        // Reset the list of fetched backgrounds
        activity.datumList = null;
    }
}
