/*
 * Turns the category JSON reply for ArtworkFragment into its list. Gson parses the reply into
 * ThumbBG, each category becomes a Snap in a new SnapAdapter, and the adapter goes onto the
 * fragment's recycler with a FilterSelectCallback for taps.
 */
package app.sticker;

import com.ai.cutout.photoeditor.model.Snap;
import com.ai.cutout.photoeditor.model.ThumbBG;
import com.android.volley.Response;
import com.google.gson.Gson;

public final class ThumbLoadListener implements Response.Listener<String> {
    public final ArtworkFragment fragment;

    public ThumbLoadListener(ArtworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        try {
            this.fragment.categories = new Gson().fromJson(response.toString(), ThumbBG.class).getThumbnail_bg();
            this.fragment.adapter = new SnapAdapter(this.fragment.getActivity());
            int i = 0;
            while (true) {
                // Snaps are added in category order, so snap i is built from categories entry i,
                // the list FilterSelectCallback indexes by position.
                if (i >= this.fragment.categories.size()) {
                    break;
                }
                SnapAdapter adapter = this.fragment.adapter;
                Snap snap = new Snap(1, this.fragment.categories.get(i).getCategory_name(), this.fragment.categories.get(i).getCategory_list());
                adapter.snaps.add(snap);
                i++;
            }
            this.fragment.recycler.setAdapter(this.fragment.adapter);
            this.fragment.adapter.listener = new FilterSelectCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
