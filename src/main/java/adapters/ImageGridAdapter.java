/*
 * Backs a grid of image thumbnails from a list of Uris, one cell per entry in list order, and
 * getItem hands back the Uri of a cell. The list is held by reference, so changes to it show once
 * the grid is refreshed.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ai.cutout.photoeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid adapter for My Creations: one thumbnail per saved picture; getItem returns its Uri.
 */
public class ImageGridAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Uri> images;

    public ImageGridAdapter(Context context, ArrayList<Uri> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and a new one is inflated only when none is given;
        // the cast expects the layout's root to be an ImageView.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.picker_grid_item_gallery_thumbnail, parent, false);
        }
        // Glide loads the Uri off the main thread and crops it to fill the cell. Loading into the
        // same view again replaces that view's earlier request.
        Glide.with(context).load(images.get(position)).centerCrop().into(imageView);
        return imageView;
    }
}
