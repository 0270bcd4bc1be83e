/*
 * Shows the stickers passed in the arguments under "data" as a grid of square cards whose column
 * count follows the recycler's width. onCreateView builds StickerAdapter and a one-column
 * GridLayoutManager, then registers layoutListener, which resets the span count on any layout pass
 * where the count changes; onDestroyView removes it. Picks of downloaded stickers go through
 * FilterForwardCallback to the hosting activity.
 */
package app.sticker;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.editcontoller.utils.AppPreference;
import com.ai.cutout.photoeditor.model.BackgroundImage;
import com.ai.cutout.photoeditor.stickercall.GetSnapListener;

import java.util.ArrayList;

public class StickerListFragment extends Fragment {
    public RecyclerView recycler;
    public StickerAdapter adapter;
    public ArrayList<BackgroundImage> images;
    
    /**
     * The last span count applied; it starts at 0, so the first layout pass always sets it.
     */
    public int columnCount;
    /**
     * The hosting activity, cast in onCreateView; FilterForwardCallback reports picks through it.
     */
    public GetSnapListener listener;
    
    public GridLayoutManager layoutManager;
    
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Columns equal whole item widths that fit. Example: 1080px wide with 200px items
            // gives 5. A width below one item keeps one column, as setSpanCount rejects values
            // under 1.
            final int newCount = Math.max(1, recycler.getWidth() / recycler.getContext().getResources().getDimensionPixelSize(R.dimen.logo_image_size));
            // Only a changed count rebinds, since onGlobalLayout runs on every layout pass and an
            // unconditional notifyDataSetChanged would request yet another layout.
            if (columnCount != newCount) {
                layoutManager.setSpanCount(newCount);
                columnCount = newCount;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    
    public StickerListFragment() {
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        recycler = rootView.findViewById(R.id.overlay_artwork);
        // The cast throws ClassCastException if the activity does not implement GetSnapListener.
        listener = (GetSnapListener) getActivity();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        new AppPreference(getActivity());
        // The arguments must hold a parcelable list under "data" before the view is created, as
        // the adapter reads its size.
        images = getArguments().getParcelableArrayList("data");
        
        // The same logo_image_size dimension sets the card size here and the column width in
        // layoutListener, so cards fill the counted columns.
        adapter = new StickerAdapter(getActivity(), images, getResources().getDimensionPixelSize(R.dimen.logo_image_size), getResources().getDimensionPixelSize(R.dimen.image_padding));
        
        // The grid starts with one column, and layoutListener replaces that count once the
        // recycler has a measured width.
        layoutManager = new GridLayoutManager(getContext(), 1);
        
        recycler.setLayoutManager(layoutManager);
        recycler.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recycler.setAdapter(adapter);
        // StickerOpenClickListener calls filterListener directly, so it must be set before a card
        // can be tapped.
        adapter.filterListener = new FilterForwardCallback(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recycler has left the window by now; its listener moved to the window's observer
        // when it was attached, so it is taken off there.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
    
}
