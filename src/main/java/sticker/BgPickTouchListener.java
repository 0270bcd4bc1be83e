/*
 * Turns a single tap on a RecyclerView row into a background change. A GestureDetector with
 * SingleTapListener recognizes the tap while touches are intercepted, and the tapped row's
 * position indexes the BgPickHandler's uris to hand that file path to the activity.
 */
package sticker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bgpick.BgPickHandler;

import com.ai.cutout.photoeditor.cutpaste.PastPhotoOnBGActivity;

public final class BgPickTouchListener implements RecyclerView.OnItemTouchListener {
    public GestureDetector detector;
    public PickCallback listener;

    /**
     * Empty marker type; the one place the listener is used casts it back to BgPickHandler.
     */
    public interface PickCallback {

    }

    public BgPickTouchListener(Context context, BgPickHandler listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new SingleTapListener());
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // Because of short-circuiting, the detector is only fed events that land on a row while a
        // listener is set.
        if (view != null && listener != null && detector.onTouchEvent(e)) {
            int childPosition = recyclerView.getChildPosition(view);
            BgPickHandler handler = (BgPickHandler) listener;
            PastPhotoOnBGActivity activity = handler.activity;
            activity.bgType = "colored";
            activity.applyBackground("", handler.uris.get(childPosition).getPath());
        }

        // Returning false never claims the gesture, so the RecyclerView still scrolls and its rows
        // still get their own touches.
        return false;
    }
}
