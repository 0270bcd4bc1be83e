/*
 * Lists promo entries in a RecyclerView, one row per entry. Each row shows the entry's icon, name,
 * description and button text, and its background is taken from the given list in turn. Tapping a
 * row opens the entry's link with an ACTION_VIEW intent.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists the saved promo entries: icon, name, description and button text on one of the given
 * backgrounds in turn; a tap opens the entry's link.
 */
public final class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoHolder> {

    /**
     * Has no methods; the adapter stores the instance but never calls it.
     */
    public interface Listener {
    }

    public final Context context;
    public final ArrayList<ImageObject> items;
    /**
     * Must not be empty: binding takes the position modulo its size.
     */
    public final ArrayList<Integer> backgrounds;
    public final Listener listener;

    public PromoAdapter(Context context, ArrayList<ImageObject> items, ArrayList<Integer> backgrounds, Listener listener) {
        this.context = context;
        this.items = items;
        this.backgrounds = backgrounds;
        this.listener = listener;
    }

    @Override
    public PromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PromoHolder(LayoutInflater.from(context).inflate(R.layout.more_app_adpt_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(PromoHolder holder, int position) {
        final ImageObject item = items.get(position);
        // Backgrounds repeat in a cycle. With 3 backgrounds, position 4 gets index 4 % 3 = 1.
        holder.itemView.setBackgroundResource(backgrounds.get(position % backgrounds.size()));
        // The launcher icon shows while the icon loads and stays if the load fails.
        Glide.with(context).load(item.getApp_icon()).placeholder(R.mipmap.ic_launcher).into(holder.icon);
        holder.name.setText(item.getApps_name());
        holder.description.setText(item.getApp_des());
        holder.button.setText(item.getApp_button());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or unusable link, or no app to open it, makes startActivity throw. The
                // exception is only printed, so the tap does nothing.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getApp_links())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's four views once, so binding does not search for them again.
     */
    public static final class PromoHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView description;
        public final TextView button;

        public PromoHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgIcon);
            name = itemView.findViewById(R.id.txtName);
            description = itemView.findViewById(R.id.txt_desc);
            button = itemView.findViewById(R.id.txtApply);
        }
    }
}
