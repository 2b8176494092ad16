package loader.image;

import android.content.Context;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

/**
 * Stand-in for the image loader the ad rows use (not a served artifact): it hands on to
 * android-query (AQuery), which loads a url into the target ImageView off the main thread.
 */
public class ImageLoader {

    private final AQuery aQuery;
    private ImageView target;

    public ImageLoader(Context context) {
        aQuery = new AQuery(context);
    }

    // The view that the next loadImage fills.
    public void setTarget(ImageView view) {
        target = view;
    }

    public void loadImage(String url, ImageOptions options) {
        aQuery.id(target).image(url, options);
    }

    public void loadImage(String url) {
        loadImage(url, new ImageOptions());
    }
}
