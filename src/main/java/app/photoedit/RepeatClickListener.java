/*
 * Turns a press-and-hold into repeated clicks and shows an image view while pressed. On touch down
 * it clicks once, then the runnable fires after 200 ms and reposts itself every 100 ms. Touch up
 * hides the image view, and both up and cancel stop the repeats and clear the pressed state.
 */
package app.photoedit;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class RepeatClickListener implements View.OnTouchListener {
    public final View.OnClickListener clickListener;
    public ImageView imageView;
    public int initialDelay = 200;
    public final int repeatInterval = 100;
    public Handler handler = new Handler();
    public View view;
    public Runnable repeatRunnable = new Runnable() {
        @Override
        public final void run() {
            // Reposts before clicking, so the next tick is queued from the start of this one.
            RepeatClickListener.this.handler.postDelayed(this, RepeatClickListener.this.repeatInterval);
            RepeatClickListener.this.clickListener.onClick(RepeatClickListener.this.view);
        }
    };

    public RepeatClickListener(ImageView imageView, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.imageView = imageView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (this.imageView.getVisibility() == View.GONE) {
                this.imageView.setVisibility(View.VISIBLE);
            }
            // Removes any pending repeat first, so a second down never starts a parallel stream.
            this.handler.removeCallbacks(this.repeatRunnable);
            this.handler.postDelayed(this.repeatRunnable, this.initialDelay);
            this.view = view;
            view.setPressed(true);
            this.clickListener.onClick(view);
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            this.imageView.setVisibility(View.GONE);
        } else if (action != MotionEvent.ACTION_CANCEL) {
            // Moves and other actions are left unconsumed.
            return false;
        }
        this.handler.removeCallbacks(this.repeatRunnable);
        this.view.setPressed(false);
        this.view = null;
        return true;
    }
}
