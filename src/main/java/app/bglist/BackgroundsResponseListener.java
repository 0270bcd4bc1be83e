package app.bglist;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.ai.cutout.photoeditor.bglist.model.BackgrounData;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Collections;

import sakout.mehdi.StateViews.StateView;

// This class listens for the response after requesting the list of backgrounds.
// It parses the data, fills the list and shows it.
// If parsing fails, the stack trace is printed.
public final class BackgroundsResponseListener implements Response.Listener {

    // This is a reference to the main activity so it can update the screen with the new background data.
    public final ListBGActivity activity;

    // This is the constructor where we receive the main activity.
    public BackgroundsResponseListener(ListBGActivity activity) {
        // The activity owns the lists, the adapter and the state view that this listener fills.
        this.activity = activity;
    }

    // This method is called when the response comes back from the request.
    @Override
    public final void onResponse(Object responseObject) {
        // Get the response as a string.
        String response = (String) responseObject;

        // Any failure in parsing or setup is caught, printed and shown as the error state.
        try {
            // Turn the string into a BackgrounData object.
            // Gson is a library that helps convert JSON (text format) into Java objects.
            BackgrounData backgrounData = new Gson().fromJson(response.toString(), BackgrounData.class);

            // Get the list of background items from the response.
            activity.datumList = backgrounData.getData();

            // Shuffle the list so the backgrounds show up in a random order.
            Collections.shuffle(activity.datumList);

            // Loop through the list and add each background to the UI list.
            for (int i = 0; i < activity.datumList.size(); i++) {
                // Items are appended, not replaced, so a second response would add duplicates to
                // listItems.
                activity.listItems.add(activity.datumList.get(i));
            }

            // Set up the layout manager to show backgrounds in a grid with 2 columns.
            activity.gridLayoutManager = new GridLayoutManager(activity, 2);

            // Create the adapter for the collected items.
            activity.adapter = new BackgroundAdapter(activity, activity.listItems);

            // Let the activity finish setting up the list.
            ListBGActivity.setupAdapter(activity);

            // StateView is a UI helper that handles loading states.
            StateView stateView = activity.stateView;
            // Each untagged child is displayed in turn, so the last untagged child is the one left
            // showing.
            int childIndex = 0;

            // Loop through the child views of the stateView and display each one that has no tag.
            while (childIndex < stateView.getChildCount()) {
                // Tags are sometimes used to mark views; if tag is null, display this one.
                if (stateView.getChildAt(childIndex).getTag() == null) {
                    stateView.setDisplayedChild(childIndex);
                }
                childIndex++;
            }
        } catch (Exception e) {
            // If something goes wrong, log the error and show the error state.
            e.printStackTrace();
            activity.stateView.displayState("error");
        }
    }
}
