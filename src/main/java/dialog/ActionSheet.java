package dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.shape.MaterialShapeDrawable;

import menu.ActionItem;

/**
 * A popup list of actions shown below the view it is attached to. A click on a row reports the
 * row's item id to itemClickListener; icons and dividers take the accent colour. The owner sets
 * the sheet as the popup's dismiss listener, so closing the popup reaches dismissCallback.
 */
public class ActionSheet implements PopupWindow.OnDismissListener {

    public interface DismissCallback {
        void onDismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    public final Context context;
    public final PopupWindow popupWindow;
    /** The card drawn behind the rows. */
    public final MaterialShapeDrawable cardBackground;
    public final LinearLayout list;
    public DismissCallback dismissCallback;
    public OnItemClickListener itemClickListener;
    public int accentColor = Color.DKGRAY;

    public ActionSheet(Context context) {
        this.context = context;
        cardBackground = new MaterialShapeDrawable();
        cardBackground.setFillColor(ColorStateList.valueOf(Color.WHITE));
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(cardBackground);
        // Focusable (last argument true), so the popup takes touch and key input and the back key
        // closes it.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets outside touches dismiss the popup; it is transparent, so only
        // the card shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    /**
     * Rows appear in the order they are added, each divider right after its row. accentColor is
     * read here, so set it before adding items.
     */
    public void addItem(final ActionItem item) {
        int padding = dp(14);
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The right padding is doubled to leave extra room past the text.
        row.setPadding(padding, padding, padding * 2, padding);
        if (item.icon != null) {
            // mutate() keeps the tint from reaching other drawables that share this one's state.
            item.icon.mutate().setTint(accentColor);
            // setCompoundDrawables draws the icon at these bounds, so they have to be set first.
            item.icon.setBounds(0, 0, dp(24), dp(24));
            row.setCompoundDrawables(item.icon, null, null, null);
            row.setCompoundDrawablePadding(padding);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before a listener is set is dropped. A click never closes the popup;
                // closing it is up to the listener.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item.id);
                }
            }
        });
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (item.divider) {
            View line = new View(context);
            line.setBackgroundColor(accentColor);
            // Height 1 is in pixels, not dp.
            list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Shows the sheet below the anchor. */
    public void attachTo(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Closes the popup; once it is closed (this runs again as its dismiss listener), tells the
     * dismiss callback.
     */
    @Override
    public void onDismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    private int dp(int value) {
        // Truncates toward zero; e.g. 14dp at density 2.625 is 36.75, giving 36px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
