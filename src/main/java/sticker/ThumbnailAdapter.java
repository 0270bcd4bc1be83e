/*
 * Shows a list of image Uris as Glide-loaded thumbnails with a selection mark on at most one row.
 * selectedPosition is the shared state: binding shows the mark only where it matches, and
 * ThumbClickListener changes it and refreshes both affected rows.
 */
package sticker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.R;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailAdapter extends RecyclerView.Adapter {

    public Context context;
    public int selectedPosition;
    public List<Uri> uris;

    public ThumbnailAdapter(Context context, ArrayList<Uri> uris) {
        this.context = context;
        // 500 acts as no selection only while the list has fewer than 501 items; a longer list
        // would show row 500 marked from the start.
        selectedPosition = 500;
        this.uris = uris;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThumbHolder holder = new ThumbHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_adapter, parent, false));
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbHolder thumbHolder = (ThumbHolder) holder;
        Glide.with(context).load(uris.get(position).toString()).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(thumbHolder.image);
        if (selectedPosition == position) thumbHolder.selectedMark.setVisibility(View.VISIBLE);
        else thumbHolder.selectedMark.setVisibility(View.INVISIBLE);
        thumbHolder.container.setOnClickListener(new ThumbClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps holders from being reused at other positions.
        return position;
    }

    public static final class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectedMark;
        public LinearLayout container;

        public ThumbHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            selectedMark = itemView.findViewById(R.id.view_image);
            container = itemView.findViewById(R.id.lay);
        }
    }

}
