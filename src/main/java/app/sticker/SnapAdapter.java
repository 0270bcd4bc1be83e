/*
 * Builds a vertical list of categories. Each row shows a title and a horizontal strip, and the
 * strip has its own BackgroundAdapter. The same selection callback is passed to every strip and
 * also serves the row's "see more".
 */
package app.sticker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.model.Snap;

import java.util.ArrayList;

import callbacks.SelectionCallback;

/**
 * One row per sticker category: its name, its stickers in a horizontal strip and a "see more"
 * that asks the listener for the whole category (an empty path).
 */
public final class SnapAdapter extends RecyclerView.Adapter<SnapAdapter.SnapHolder> {
    public Activity activity;
    /**
     * Starts empty and is filled by the caller. The caller must notify the adapter after changing
     * it.
     */
    public ArrayList<Snap> snaps = new ArrayList<>();
    /**
     * Must be set before rows are bound and tapped. Each strip gets it, and "see more" calls it
     * directly.
     */
    public SelectionCallback<ArrayList<String>, Integer, String, Activity> listener;

    public SnapAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public SnapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SnapHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false));
    }

    @Override
    public void onBindViewHolder(SnapHolder holder, final int position) {
        Snap snap = snaps.get(position);
        holder.title.setText(snap.getText());
        // A new layout manager is created on every bind because a RecyclerView cannot share one
        // with another list.
        holder.recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // A fresh adapter per bind means a recycled row never keeps the stickers of its previous
        // category.
        BackgroundAdapter adapter = new BackgroundAdapter(activity, true, false, snap.getBackgroundImages());
        adapter.filterListener = listener;
        holder.recycler.setAdapter(adapter);
        holder.seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's position with an empty path, which the callback reads as a
                // request for the whole category and not a single sticker.
                listener.onSelected(position, "", activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }

    public static final class SnapHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView recycler;
        public TextView seeMore;

        public SnapHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.snapTextView);
            recycler = itemView.findViewById(R.id.recyclerView);
            seeMore = itemView.findViewById(R.id.seeMoreTextView);
        }
    }
}
