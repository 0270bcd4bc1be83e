/*
 * Binds BackgroundImage items to rows that show either a downloaded local copy or the remote image
 * under a download overlay. The bind step and both click listeners derive the same local path:
 * STORAGE_DIR + /cat/ + the second-to-last URL segment + the file name. A file that
 * DownloadClickListener writes there therefore turns the row into its downloaded form on the next
 * bind. downloadReady is shared by every row, which allows one download at a time, and
 * filterListener must be set before a downloaded image is tapped.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class BackgroundAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<BackgroundImage> images;
    /**
     * listMode and pagerMode only choose the row layout in onCreateViewHolder, and pagerMode wins
     * when both are true.
     */
    public boolean listMode;
    public boolean pagerMode;
    public SelectionCallback<ArrayList<String>, Integer, String, Activity> filterListener;
    public AppPreference preferences;
    /**
     * Cleared when a download starts and set again by DownloadResultCallback on success or
     * failure; while it is false, a tap on any overlay only shows a wait message.
     */
    public boolean downloadReady = true;

    public BackgroundAdapter(Context context, boolean listMode, boolean pagerMode, ArrayList images) {
        this.listMode = listMode;
        this.images = images;
        this.pagerMode = pagerMode;
        this.context = context;
        this.preferences = new AppPreference(context);
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
        BackgroundImage resource = this.images.get(position);
        String url = MyApplication.baseUrl + "bg/Sticker/" + resource.getImage_url();
        // The directory is the second-to-last path segment. Example: image_url 'animals/cat1.png'
        // gives a path ending in Sticker/animals/cat1.png, so directoryName is 'animals'; an
        // image_url without a slash yields 'Sticker'.
        String[] segments = Uri.parse(url).getPath().split("/");
        String directoryName = segments[segments.length - 2];
        String fileName = getFileName(url);
        File localFile = new File(this.preferences.getString(Constants.STORAGE_DIR) + "/cat/" + directoryName + "/" + fileName);
        // An existing file at the derived path marks the item as downloaded, so overlay and
        // spinner are hidden and Glide loads from disk; otherwise the overlay is shown and the
        // remote URL is loaded.
        if (localFile.exists()) {
            backgroundViewHolder.overlay.setVisibility(View.GONE);
            backgroundViewHolder.progress.setVisibility(View.GONE);
            Glide.with(this.context).load(localFile.getPath()).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(backgroundViewHolder.image);
        } else {
            backgroundViewHolder.overlay.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(url).apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(backgroundViewHolder.image);
        }
        // New listeners are made on every bind so a recycled holder carries this position's item
        // and directory, not those of its previous item.
        backgroundViewHolder.overlay.setOnClickListener(new DownloadClickListener(this, backgroundViewHolder, resource, directoryName));
        backgroundViewHolder.image.setOnClickListener(new OpenStickerClickListener(this, resource, directoryName, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BackgroundViewHolder backgroundViewHolder;
        if (this.pagerMode) {
            backgroundViewHolder = new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pager, parent, false));
        } else if (this.listMode) {
            backgroundViewHolder = new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapters, parent, false));
        } else {
            backgroundViewHolder = new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vertical, parent, false));
        }
        return backgroundViewHolder;
    }

    @Override
    public final int getItemCount() {
        return this.images.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public final class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout overlay;
        public ImageView image;
        public ProgressBar progress;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.overlay = itemView.findViewById(R.id.imgDownload);
            this.image = itemView.findViewById(R.id.imageView);
            ImageView lockIcon = itemView.findViewById(R.id.iv_lock);
            TextView name = itemView.findViewById(R.id.nameTextView);
            TextView rating = itemView.findViewById(R.id.ratingTextView);
            this.progress = itemView.findViewById(R.id.progressBar1);
        }

        @Override
        public void onClick(View v) {
            String path = BackgroundAdapter.this.images.get(getAdapterPosition()).getImage_url();
        }
    }

    // Last path segment of the URL, without query string or fragment.
    public static String getFileName(String url) {
        // Example: '.../animals/cat1.png?v=3#top' gives 'cat1.png?v=3#top' after the last slash,
        // then 'cat1.png' once it is cut at '?' and '#'. With no slash, lastIndexOf returns -1 and
        // the whole string is kept; a URL ending in '/' gives an empty name.
        int lastIndex = url.lastIndexOf('/') + 1;
        String fileName = url.substring(lastIndex);
        String[] splitQueryParam = fileName.split("\\?");
        return splitQueryParam[0].split("#")[0];
    }

}
