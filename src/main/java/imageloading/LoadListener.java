package imageloading;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide request listener reduced to loaded or failed; Glide still puts the result into the
 * target itself.
 */
public interface LoadListener<T> extends RequestListener<T> {

    void onLoaded(T resource);

    void onFailed();

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        onFailed();
        // Returning false lets Glide go on to notify the target of the failure as usual.
        return false;
    }

    @Override
    default boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        onLoaded(resource);
        // Returning false lets Glide set the resource on the target itself.
        return false;
    }
}
