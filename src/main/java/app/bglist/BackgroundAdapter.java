/*
 * BackgroundAdapter shows a list of background items as cards in a RecyclerView grid. For each
 * bound item it checks whether the item's jpg is already in the app's files directory, and uses
 * that to choose between an "apply" card and a "download" card. It also loads the thumbnail with
 * Glide. A click on the thumbnail copies the item's name, id and URLs into shared fields on
 * ListBGActivity and switches the activity to its detail view. A click on the apply area does one
 * of three things: it returns the file path as the activity result, shows an interstitial that
 * then opens the editor, or starts a download through loadBackground.
 */
package app.bglist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.ai.cutout.photoeditor.bglist.model.Datum;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import imageloading.LoadListener;

public final class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declared as Activity but always set from a ListBGActivity, and onBindViewHolder casts it
     * back to one.
     */
    public Activity activity;
    /**
     * Raw list; every element bound is cast to Datum, so any other element type throws a
     * ClassCastException during binding.
     */
    public ArrayList<Object> items;

    // Constructor storing the activity and the list of items to display
    public BackgroundAdapter(ListBGActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    // Holder for item views to avoid unnecessary findViewById calls
    public final class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView applyText;
        public ImageView downloadButton;
        public LinearLayout applyLayout;
        public ProgressBar progressBar;

        /**
         * Views are looked up once per inflated card, but holders are reused across positions, so
         * onBindViewHolder sets every visibility and background it depends on each time.
         */
        public ItemHolder(View inflateView) {
            super(inflateView);

            applyLayout = inflateView.findViewById(R.id.rlApply);
            thumbnail = inflateView.findViewById(R.id.thumbnail_image);
            LinearLayout mainLayout = inflateView.findViewById(R.id.main);
            nameText = inflateView.findViewById(R.id.txtName);
            applyText = inflateView.findViewById(R.id.txtApply);
            downloadButton = inflateView.findViewById(R.id.btnDownload);
            progressBar = inflateView.findViewById(R.id.downloadProgress);
        }
    }

    // Returns item count or 0 if null
    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // Binds data to the ViewHolder and sets up click listeners
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.progressBar.setVisibility(View.GONE);
        Datum datum = (Datum) items.get(position);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // The path is filesDir + "/" + name + "_" + id + ".jpg", so name "Beach" with id 12 gives
        // <filesDir>/Beach_12.jpg; the thumbnail click builds the same path again and the two must
        // match.
        File file = new File(activity.getFilesDir() + new StringBuilder("/").append(datum.getName()).append("_").append(datum.getId()).append(".jpg").toString());
        // Check if file exists and toggle UI accordingly
        if (file.exists()) {
            itemHolder.applyText.setVisibility(View.VISIBLE);
            itemHolder.downloadButton.setVisibility(View.GONE);
            itemHolder.applyLayout.setBackgroundResource(R.drawable.backgound_yellow);
        } else {
            itemHolder.applyLayout.setBackgroundResource(R.drawable.backgound);
            itemHolder.applyText.setVisibility(View.GONE);
            itemHolder.downloadButton.setVisibility(View.VISIBLE);
        }

        itemHolder.nameText.setText(new StringBuilder("").append(datum.getName()).toString());
        // The card height is half the screen width minus 40 px, so a 1080 px wide screen gives 500
        // px for two columns.
        itemHolder.thumbnail.getLayoutParams().height = (screenWidth / 2) - 40;

        // Load image using Glide with a custom listener to hide the progress bar
        Glide.with(activity)
                .load(MyApplication.baseUrl + "bg/bg/th/" + datum.getThumbImg())
                .listener(new LoadListener<Drawable>() {
                    @Override
                    public final void onFailed() {
                        itemHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onLoaded(Drawable drawable) {
                        itemHolder.progressBar.setVisibility(View.GONE);
                    }
                }).into(itemHolder.thumbnail);

        ListBGActivity listBGActivity = (ListBGActivity) activity;
        // Thumbnail click listener to open detail view and load preview/background
        itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting a card writes thumbUrl, bgName, bgId and bgUrl into the activity, and
                // ApplyButtonListener later reads them from there. The spinner shown here is
                // hidden by ImageLoadCallback whether the image loads or fails.
                listBGActivity.downloadProgress.setVisibility(View.VISIBLE);
                listBGActivity.thumbUrl = MyApplication.baseUrl + "bg/bg/th/" + datum.getThumbImg();
                listBGActivity.bgName = datum.getName();
                listBGActivity.bgId = datum.getId();
                listBGActivity.bgUrl = "" + MyApplication.baseUrl + "bg/bg/" + datum.getImage();
                listBGActivity.nameText.setText(new StringBuilder("").append(listBGActivity.bgName).toString());
                Glide.with(listBGActivity).load(listBGActivity.thumbUrl)
                        .listener(new ImageLoadCallback(listBGActivity)).into(listBGActivity.thumbnailImage);

                listBGActivity.listContainer.setVisibility(View.GONE);
                listBGActivity.detailContainer.setVisibility(View.VISIBLE);

                // File(parent, "/" + name...) resolves to the same file as the path built during
                // binding.
                File imageFile = new File(listBGActivity.getFilesDir(), "/" + listBGActivity.bgName + "_" + listBGActivity.bgId + ".jpg");
                if (imageFile.exists()) {
                    // ApplyButtonListener skips a click only when the button shows the downloading
                    // message, so both "Apply" and "Download" lead to loadBackground.
                    listBGActivity.applyButton.setText("Apply");
                } else {
                    listBGActivity.applyButton.setText("Download");
                }
            }
        });

        // Apply button click listener to either open image or start download flow
        itemHolder.applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the state captured at bind time, so a file downloaded after the last
                // bind still takes the download branch until the item is rebound.
                if (itemHolder.applyText.getVisibility() == View.VISIBLE) {
                    // EditorOpenCallback opens the editor only when savedFile is non-null, so it
                    // must be set before the interstitial is shown.
                    listBGActivity.savedFile = file;
                    // When the activity was opened for a result, the file path goes back to the
                    // caller and no interstitial is shown.
                    if (listBGActivity.isFromSettings) {
                        Intent intent = new Intent();
                        intent.putExtra("result", file.getPath().toString());
                        listBGActivity.setResult(Activity.RESULT_OK, intent);
                        listBGActivity.finish();
                    } else {
                        AdManager.getInstance(listBGActivity).showInterstitial(
                                listBGActivity,
                                new EditorOpenCallback(listBGActivity)
                        );
                    }
                } else {
                    // Fills in the same activity fields as the thumbnail click, and must do so
                    // before loadBackground, which receives those fields. Here
                    // BackgroundImageCallback hides the spinner.
                    listBGActivity.downloadProgress.setVisibility(View.VISIBLE);
                    listBGActivity.thumbUrl = MyApplication.baseUrl + "bg/bg/th/" + datum.getThumbImg();
                    listBGActivity.bgName = datum.getName();
                    listBGActivity.bgId = datum.getId();
                    listBGActivity.bgUrl = "" + MyApplication.baseUrl + "bg/bg/" + datum.getImage();
                    listBGActivity.nameText.setText(new StringBuilder("").append(listBGActivity.bgName).toString());
                    Glide.with(listBGActivity).load(listBGActivity.thumbUrl)
                            .listener(new BackgroundImageCallback(listBGActivity)).into(listBGActivity.thumbnailImage);

                    listBGActivity.listContainer.setVisibility(View.GONE);
                    listBGActivity.detailContainer.setVisibility(View.VISIBLE);
                    listBGActivity.loadBackground(listBGActivity.bgName, listBGActivity.bgUrl, listBGActivity.bgId);
                }
            }
        });

    }

    // Returns item ID (position used as ID)
    @Override
    public final long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are added,
        // removed or shuffled.
        return position;
    }

    // Inflates the item view and returns ViewHolder
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself, while parent
        // still supplies the layout params.
        return new ItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_bg, parent, false)
        );
    }

}
