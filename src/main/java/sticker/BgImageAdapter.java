/*
 * Feeds a RecyclerView of background choices: the first three rows load bundled drawable ids from
 * resourceIds, and later rows load picked image Uris, both through Glide with the same no_image
 * placeholder and error image. Each bound row gets a BgItemClickListener that reports its position
 * to the externally assigned listener. The receiver must therefore apply the same offset of three
 * to map a position back to a Uri.
 */
package sticker;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.SelectionCallback;

import com.ai.cutout.photoeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class BgImageAdapter extends RecyclerView.Adapter {

    public int[] resourceIds;
    public ArrayList<Uri> uris;
    public Activity activity;

    /**
     * Assigned from outside after construction; it must be set before any row is tapped, since
     * BgItemClickListener calls it without a null check.
     */
    public SelectionCallback<ArrayList<String>, Integer, String, Activity> listener;

    public BgImageAdapter(Activity activity, int[] resourceIds, ArrayList<Uri> uris) {
        this.activity = activity;
        this.resourceIds = resourceIds;
        this.uris = uris;
        uris.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BgImageHolder holder = new BgImageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bg_list_sticker, parent, false));
        // Turns off focus on the RecyclerView itself each time a holder is created.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BgImageHolder imageHolder = (BgImageHolder) holder;
        // The first three items are bundled drawables, the rest are picked images
        if(position<3) {
            Glide.with(activity).load(resourceIds[position]).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(imageHolder.image);
        }else{
            RequestManager manager = Glide.with(activity);
            // Position 5, for example, reads uris index 2; the offset assumes resourceIds holds
            // exactly three ids, matching the resourceIds.length term in getItemCount.
            Uri uri = uris.get(position-3);
            manager.load(uri).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(imageHolder.image);
        }
        imageHolder.container.setOnClickListener(new BgItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return (resourceIds.length+uris.size());
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps RecyclerView from reusing a holder at a
        // different position, since holders are pooled per type.
        return position;
    }

    public final class BgImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout container;

        public BgImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            TextView name = itemView.findViewById(R.id.name);
            container = itemView.findViewById(R.id.lay);
        }
    }
}
