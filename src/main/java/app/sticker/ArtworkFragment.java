/*
 * Shows sticker categories in a vertical list. The view is inflated, the hosting activity is taken
 * as the listener, and a string request for the category JSON is queued on the application's
 * shared Volley queue. ThumbLoadListener parses the reply and fills categories and adapter, then
 * sets the adapter on recycler, so those two fields stay null until a response arrives.
 * ErrorResponseListener receives any failure.
 */
package app.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.model.MainBG;
import com.ai.cutout.photoeditor.stickercall.GetSnapListenerData;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class ArtworkFragment extends Fragment {
    
    public RecyclerView recycler;
    
    public ArrayList<MainBG> categories;
    
    public GetSnapListenerData listener;
    
    public SnapAdapter adapter;
    
    public ArtworkFragment() {
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mainart_fragment, container, false);
        recycler = rootView.findViewById(R.id.overlay_artwork);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setHasFixedSize(true);
        
        // The cast throws ClassCastException if the hosting activity does not implement
        // GetSnapListenerData; FilterSelectCallback later reports picks through this field.
        listener = (GetSnapListenerData) getActivity();
        
        Request<String> request = new StringRequest(MyApplication.baseUrl + "bg/sticker.php", new ThumbLoadListener(this), new ErrorResponseListener());
        
        request.setTag("BG");
        
        MyApplication app;
        // The application singleton is read under the class lock; app is dereferenced just below,
        // so it must already be set when this view is created.
        synchronized (MyApplication.class) {
            app = MyApplication.instance;
        }
        // setTag replaces the earlier tag, so the request carries only this one when requests are
        // cancelled by tag.
        request.setTag("MyApp");
        // The shared request queue is created on first use.
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app.getApplicationContext());
        }
        app.requestQueue.add(request);
        return rootView;
    }
    
}
