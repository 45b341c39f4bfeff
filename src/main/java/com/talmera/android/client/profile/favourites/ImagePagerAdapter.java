/*
 * Pager adapter that shows one full-page image per URL. Each page is a FrameLayout with an
 * ImageView under an opaque loading spinner. The image is requested at LARGE size, and
 * ImageLoadCallback hides the spinner once the image loads. The page object the pager tracks is
 * the FrameLayout itself.
 */
package com.talmera.android.client.profile.favourites;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private List<String> urls;
    /**
     * Maps each URL to its page layout through weak references, so the map does not keep removed
     * pages alive. If two pages share a URL, the later page replaces the earlier entry.
     */
    private HashMap<String, WeakReference<ViewGroup>> layouts;
    private ImageView.ScaleType scaleType;

    public ImagePagerAdapter(Context context, List<String> urls, ImageView.ScaleType scaleType) {
        this.urls = urls;
        this.context = context;
        this.scaleType = scaleType;
        layouts = new HashMap<String, WeakReference<ViewGroup>>();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Matches because instantiateItem returns the page's own FrameLayout as its key object.
        return (arg0 == arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String url = urls.get(position);

        FrameLayout layout = new FrameLayout(context);
        layouts.put(url, new WeakReference<ViewGroup>(layout));

        ImageView view = new ImageView(context);
        view.setScaleType(scaleType);

        final BeatsLoader loader = new BeatsLoader(context);
        // The spinner gets an opaque black background, so it covers the image area until it is
        // hidden.
        loader.setBackgroundColor(0xff000000);
        loader.show();

        // add image
        final String resourceUrl = ImageLoaderHelper.buildSizedUrl(urls.get(position), ImageSize.LARGE);
        ImageLoader.with(context).load(resourceUrl).into(view, new ImageLoadCallback(this, loader));
        // The image is added first and the spinner second, so the spinner draws on top of the
        // image.
        layout.addView(view);
        layout.addView(loader);

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the FrameLayout returned by instantiateItem for this position.
        container.removeView((FrameLayout) object);
    }

}
