/*
 * Receives failures of the sticker category request and does nothing with them, so
 * ArtworkFragment's list keeps no adapter.
 */
package app.sticker;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorResponseListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }
}
