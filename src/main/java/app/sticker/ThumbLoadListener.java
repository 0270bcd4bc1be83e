package app.sticker;

import com.ai.cutout.photoeditor.model.Snap;
import com.ai.cutout.photoeditor.model.ThumbBG;
import com.android.volley.Response;
import com.google.gson.Gson;

/**
 * Parses the category JSON, builds one Snap per category and attaches the adapter.
 */
public final class ThumbLoadListener implements Response.Listener<String> {
    public final ArtworkFragment fragment;

    public ThumbLoadListener(ArtworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        try {
            ArtworkFragment artworkFragment = this.fragment;
            // Parse failures or a null list end up in the catch, leaving the recycler without an
            // adapter.
            artworkFragment.categories = new Gson().fromJson(response.toString(), ThumbBG.class).getThumbnail_bg();
            this.fragment.adapter = new SnapAdapter(this.fragment.getActivity());
            int i = 0;
            while (true) {
                if (i >= this.fragment.categories.size()) {
                    break;
                }
                ArtworkFragment artworkFragment2 = this.fragment;
                SnapAdapter adapter = artworkFragment2.adapter;
                Snap snap = new Snap(1, artworkFragment2.categories.get(i).getCategory_name(), this.fragment.categories.get(i).getCategory_list());
                adapter.snaps.add(snap);
                i++;
            }
            ArtworkFragment artworkFragment3 = this.fragment;
            artworkFragment3.recycler.setAdapter(artworkFragment3.adapter);
            // Set after setAdapter; selections made before this line would see no listener.
            this.fragment.adapter.listener = new FilterSelectCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
