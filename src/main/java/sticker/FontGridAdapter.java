/*
 * Backs a grid of font previews in which each cell renders its sample text in the typeface at the
 * same index of fontPaths. Index 0 uses the system default, and the rest are loaded from app
 * assets. Cells are recycled through a FontGridHolder kept in the view tag. The cell at selected
 * is tinted with the accent color, and a tap reports the index and asset path to the externally
 * assigned listener.
 */
package sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callbacks.SelectionCallback;

import com.ai.cutout.photoeditor.R;

import java.util.ArrayList;

public final class FontGridAdapter extends BaseAdapter {

    public Activity activity;
    public final String[] fontPaths;
    public int count;
    /**
     * -1 means no cell is highlighted; nothing here changes it, so the owner sets it and refreshes
     * the grid.
     */
    public int selected = -1;
    public SelectionCallback<ArrayList<String>, Integer, String, Activity> listener;
    public FontGridAdapter(Activity activity, String[] fonts) {
        this.activity = activity;
        fontPaths = fonts;
        count = fonts.length;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RelativeLayout layImg;
        FontGridHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_assets_main, null);
            holder = new FontGridHolder();
            layImg = convertView.findViewById(R.id.layItem);
            holder.text = convertView.findViewById(R.id.grid_text);
            convertView.setTag(holder);
        } else {
            holder= (FontGridHolder) convertView.getTag();
        }
        // count is public and can differ from fontPaths.length, so this guard keeps extra
        // positions from indexing past the array.
        if (position<fontPaths.length) {
            if (position==0) {
                holder.text.setTypeface(Typeface.DEFAULT);
            } else {
                MimeTypeMap.getFileExtensionFromUrl(fontPaths[position]);
                try {
                    // If loading fails, a recycled cell keeps the typeface it had for its previous
                    // position.
                    holder.text.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontPaths[position]));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // White is reset on every bind so a recycled cell that was highlighted does not stay
        // accent-colored.
        holder.text.setTextColor(activity.getResources().getColor(R.color.white));
        if(selected>=0&&position==selected) {
            holder.text.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        }
        holder.text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // listener has no null check, so it must be assigned before cells are tapped.
                if (position<fontPaths.length)
                    listener.onSelected(position, fontPaths[position], activity);
            }
        });

        return convertView;
    }

    public final class FontGridHolder {
        public TextView text;
    }
}
