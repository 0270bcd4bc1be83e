// Stand-in for the StateViews library's StateView (not served by any registry here), written from
// the app's callers: a ViewFlipper whose children from the layout are the content (leave them
// untagged). Once inflated it puts a loading view (tag "loading") first, at index 0, so it shows
// first and setDisplayedChild(0) returns to it, and adds one view per state of
// states.StateConfig.instance after the content, each tagged with its StateItem's tag.
package sakout.mehdi.StateViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import states.StateConfig;
import states.StateItem;

public class StateView extends ViewFlipper {

    public static final String TAG_LOADING = "loading";

    public StateView(Context context) {
        super(context);
        addStateViews();
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addStateViews();
    }

    /** Shows the loading view. */
    public void displayLoadingState() {
        displayState(TAG_LOADING);
    }

    /** Shows the child tagged with this tag (a StateItem's tag, e.g. "error"); an unknown tag changes nothing. */
    public void displayState(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            if (tag.equals(getChildAt(i).getTag())) {
                setDisplayedChild(i);
                return;
            }
        }
    }

    /** Shows the content again: the first untagged child. */
    public void hideStates() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() == null) {
                setDisplayedChild(i);
                return;
            }
        }
    }

    private void addStateViews() {
        FrameLayout loadingView = new FrameLayout(getContext());
        loadingView.setTag(TAG_LOADING);
        loadingView.addView(new ProgressBar(getContext()),
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(loadingView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        StateConfig config = StateConfig.instance;
        if (config != null) {
            for (StateItem item : config.states) {
                addView(stateView(config, item), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        setDisplayedChild(0);
    }

    private View stateView(StateConfig config, StateItem item) {
        Context context = getContext();
        int padding = dp(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setTag(item.tag);
        if (item.icon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.icon);
            layout.addView(icon, new LinearLayout.LayoutParams(config.iconSize, config.iconSize));
        }
        if (Boolean.TRUE.equals(item.loading)) {
            layout.addView(new ProgressBar(context));
        }
        if (item.title != null) {
            layout.addView(text(config, item.title, 18, Typeface.BOLD));
        }
        if (item.description != null) {
            layout.addView(text(config, item.description, 14, Typeface.NORMAL));
        }
        if (item.buttonText != null) {
            Button button = new Button(context);
            button.setText(item.buttonText);
            button.setTextColor(config.buttonTextColor);
            button.setBackgroundColor(config.buttonBackgroundColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            layout.addView(button, params);
        }
        return layout;
    }

    private TextView text(StateConfig config, String text, int sizeSp, int style) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(config.textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTypeface(null, style);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(8), 0, 0);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
