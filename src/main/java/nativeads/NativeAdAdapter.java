package nativeads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

/**
 * Wraps a list adapter and puts an ad row after every {@code count} of its items; position p is
 * an ad row when (p + 1) is a multiple of count + 1, as HeaderSpanSizeLookup assumes. Changes of
 * the wrapped adapter are passed on as a full refresh.
 */
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 must not clash with any view type of the wrapped adapter.
     */
    public static final int TYPE_AD = -1;

    public static class Builder {
        public String type;
        public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        public Activity activity;
        public int size;
        public int layoutRes;
        public int containerId;
        public int count;
    }

    public final Builder builder;

    public NativeAdAdapter(Builder builder) {
        this.builder = builder;
        builder.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public boolean isAd(int position) {
        // With count 3, positions 3, 7, 11 and so on are ads, that is every fourth row.
        return (position + 1) % (builder.count + 1) == 0;
    }

    public int innerPosition(int position) {
        // This subtracts the ad rows before the position. With count 3, position 5 gives 5 - 6 / 4
        // = 4.
        return position - (position + 1) / (builder.count + 1);
    }

    @Override
    public int getItemCount() {
        int items = builder.adapter.getItemCount();
        // There is one ad per full group of count items. With count 3, 7 items give 9 rows and 6
        // items give 8, ending on an ad. A count of 0 throws ArithmeticException.
        return items + items / builder.count;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : builder.adapter.getItemViewType(innerPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_AD) {
            // Inner rows come from the wrapped adapter and are bound with their inner positions.
            return builder.adapter.onCreateViewHolder(parent, viewType);
        }
        View row = LayoutInflater.from(parent.getContext()).inflate(builder.layoutRes, parent, false);
        // Each ad row loads its ad once, as the "bglistadapter" type says; a recycled row keeps it.
        AdManager.showAdByType(builder.activity, (ViewGroup) row.findViewById(builder.containerId), builder.type);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            // Ad rows need no binding, since their ad was requested when the row was created.
            builder.adapter.onBindViewHolder(holder, innerPosition(position));
        }
    }
}
