/*
 * Relays eraser canvas events to the editor screen, posting each UI change through runOnUiThread
 * because Android views may only be changed on the UI thread.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;

public final class EraserLoadingListener implements EraserCanvasView.EditActionListener {

    public final EditAutoEraserActivity activity;

    public EraserLoadingListener(EditAutoEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchAction(int action) {
        // action is read inside the anonymous Runnable, which Java allows because the parameter is
        // effectively final.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A touch-down hides the seek controls and a touch-up shows them; any other action
                // leaves them as they are.
                if (action == MotionEvent.ACTION_DOWN) {
                    activity.seekContainer.setVisibility(View.GONE);
                }
                if (action == MotionEvent.ACTION_UP) {
                    activity.seekContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onEditCommitted(final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a committed edit of type 5 hides the offset seek bar; other types change
                // nothing.
                if (type == 5) {
                    activity.offsetSeekBarLayout.setVisibility(View.GONE);
                }
            }
        });
    }

}
