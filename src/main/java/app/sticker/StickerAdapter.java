/*
 * Shows BackgroundImage items as square cards in a grid, each showing either a downloaded local
 * file or the remote image under a download overlay. Binding derives the local path STORAGE_DIR +
 * /cat/ + the second-to-last URL segment + the file name. StickerDownloadClickListener and
 * StickerOpenClickListener use the same parts, so a finished download is picked up on the next
 * rebind. downloadReady is shared by all cards, which allows one download at a time, and the owner
 * must set filterListener before a downloaded card is tapped.
 */
package app.sticker;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.editcontoller.utils.AppPreference;
import com.ai.cutout.photoeditor.model.BackgroundImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import config.Constants;
import callbacks.SelectionCallback;

public final class StickerAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<BackgroundImage> images;
    /**
     * Pixel size used for both the width and the height of each card, which makes cards square;
     * StickerListFragment passes the logo_image_size dimension, the same value it divides by to
     * count columns.
     */
    public final int itemWidth;
    public int padding;
    public AppPreference preferences;
    /**
     * Shared by every card's download listener; it is false while a download runs and
     * StickerResultCallback sets it back.
     */
    public boolean downloadReady = true;
    public SelectionCallback<ArrayList<String>, Integer, String, Activity> filterListener;

    public final class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout downloadOverlay;
        public ProgressBar progress;
        public CardView card;
        public RelativeLayout container;

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.card = itemView.findViewById(R.id.cv_image);
            this.image = itemView.findViewById(R.id.item_image);
            this.downloadOverlay = itemView.findViewById(R.id.imgDownload);
            TextView name = itemView.findViewById(R.id.name);
            this.container = itemView.findViewById(R.id.lay);
            this.progress = itemView.findViewById(R.id.downloadProgress);
        }
    }

    /**
     * The activity serves as Glide's context and as the toast context, and
     * StickerOpenClickListener casts it back to FragmentActivity.
     */
    public StickerAdapter(FragmentActivity activity, ArrayList images, int itemWidth, int padding) {
        this.activity = activity;
        this.preferences = new AppPreference(activity);
        this.images = images;
        this.itemWidth = itemWidth;
        this.padding = padding;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StickerViewHolder stickerViewHolder = new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_listrowwr, parent, false));
        // Sizing happens once per holder, not once per bind, since every card gets the same width
        // and padding.
        ViewGroup.LayoutParams layoutParams = stickerViewHolder.card.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemWidth;
        stickerViewHolder.card.setLayoutParams(layoutParams);
        stickerViewHolder.card.setPadding(this.padding, this.padding, this.padding, this.padding);
        return stickerViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        BackgroundImage imageItem = this.images.get(position);
        String url = MyApplication.baseUrl + "bg/Sticker/" + imageItem.getImage_url();
        String[] parts = Uri.parse(url).getPath().split("/");
        // Example: image_url 'animals/dog.png' gives a path ending in Sticker/animals/dog.png, so
        // categoryName is 'animals'.
        String categoryName = parts[parts.length - 2];
        String fileName = getFileName(url);
        File localFile = new File(this.preferences.getString(Constants.STORAGE_DIR) + "/cat/" + categoryName + "/" + fileName);
        if (localFile.exists()) {
            stickerViewHolder.progress.setVisibility(View.GONE);
            stickerViewHolder.downloadOverlay.setVisibility(View.GONE);
            Glide.with(this.activity).load(localFile.getPath()).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(stickerViewHolder.image);
        } else {
            // Both branches hide the progress bar, so the rebind after a download ends clears the
            // spinner; only a missing file shows the overlay.
            stickerViewHolder.progress.setVisibility(View.GONE);
            stickerViewHolder.downloadOverlay.setVisibility(View.VISIBLE);
            Glide.with(this.activity).load(url).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(stickerViewHolder.image);
        }
        // New listeners are made on every bind so a recycled holder carries this position's item,
        // folder and position.
        stickerViewHolder.downloadOverlay.setOnClickListener(new StickerDownloadClickListener(this, stickerViewHolder, imageItem, categoryName));
        stickerViewHolder.container.setOnClickListener(new StickerOpenClickListener(this, imageItem, categoryName, position));
    }

    @Override
    public final int getItemCount() {
        return this.images.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position and creates a holder for each position it shows.
        return position;
    }

    // Last path segment of the URL, without query string or fragment.
    public static String getFileName(String url) {
        // Example: '.../animals/dog.png?x=1#a' gives 'dog.png'. With no slash, lastSlashIndex is
        // -1 and the whole URL is kept before splitting.
        int lastSlashIndex = url.lastIndexOf('/');
        String fileName = url.substring(lastSlashIndex + 1);
        String[] parts = fileName.split("\\?");
        return parts[0].split("#")[0];
    }

}
