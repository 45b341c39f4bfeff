/*
 * Shows a list of images in a swipeable pager with a dot indicator underneath, built in one of two
 * modes fixed at construction. In inline mode, a tap on the pager builds a second ImageGallery in
 * full-screen mode, opens it at the same page and shows it in a focusable PopupWindow sized to the
 * screen below the status bar. The full-screen instance holds that window, which its close button
 * or a tap dismisses. It also shows the current image's description and refreshes it as the
 * indicator reports page changes. Callers must call setImageObjects before setCurrentImage,
 * because the description is read from the stored list.
 */
package com.talmera.android.client.profile.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.PagingControlViewPager;
import com.talmera.android.client.profile.favourites.ImagePagerAdapter;
import com.talmera.androidsdk.model.ImageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PageChangeListener so that the full-screen instance can update the description text
 * whenever the indicator reports a newly selected page.
 */
public class ImageGallery extends RelativeLayout implements PageChangeListener {
    private PagingControlViewPager viewPager;
    private PageIndicator pageIndicator;
    private List<ImageObject> imageObjects;
    /**
     * Set once by the constructor; it picks the layout and decides whether the close button and
     * description updates are wired up.
     */
    private boolean fullScreen;

    private View.OnTouchListener touchListener = new GalleryTouchListener(this);
    /**
     * Package-visible so GalleryTouchListener can feed pager touches into it; built in initViews
     * with a GalleryGestureListener bound to this gallery.
     */
    GestureDetectorCompat gestureDetector;
    /**
     * Set only on a full-screen instance, by the inline gallery that created it; dismissFullScreen
     * needs it to be non-null.
     */
    private PopupWindow fullScreenWindow;

    public ImageGallery(Context context) {
        this(context, null, false);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * Only the full-screen path passes true; both public constructors build an inline gallery.
     */
    protected ImageGallery(Context context, AttributeSet attrs, boolean fullScreen) {
        super(context, attrs);
        this.fullScreen = fullScreen;
        initViews();
    }

    private void initViews() {
        // Both layouts must provide the pager and page indicator ids; the full-screen layout must
        // also provide close_button and image_description.
        int galleryLayout = this.fullScreen ? R.layout.view_image_gallery_fullscreen : R.layout.view_image_gallery;
        LayoutInflater.from(getContext()).inflate(galleryLayout, this, true);
        viewPager = (PagingControlViewPager) findViewById(R.id.image_gallery_view_pager);
        viewPager.setOnTouchListener(touchListener);
        pageIndicator = (PageIndicator) findViewById(R.id.image_gallery_page_indicator);
        pageIndicator.setViewPager(viewPager);
        gestureDetector = new GestureDetectorCompat(getContext(), new GalleryGestureListener(this));
        if (fullScreen){
            findViewById(R.id.close_button).setOnClickListener(new GalleryCloseListener(this));
            // Only the full-screen gallery listens for page changes, so only it keeps the
            // description in step with swiping.
            pageIndicator.setOnPageChangeListener(this);
        }
    }

    /**
     * Each call builds a fresh adapter from the list, replacing whatever the pager showed before.
     */
    public void setImageObjects(List<ImageObject> imageObjects) {
        this.imageObjects = imageObjects;
        List<String> imageUrls = getImageUrls();
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), imageUrls, ImageView.ScaleType.FIT_CENTER);
        viewPager.setAdapter(adapter);
    }

    public void setCurrentImage(int position) {
        viewPager.setCurrentItem(position);
        if(fullScreen){
            // Sets the description for the starting page, because selecting a page here may not
            // raise the indicator's callback.
            setImageDescription(position);
        }
    }

    private void setImageDescription(int position) {
        if(fullScreen){
            // position must be a valid index into the list passed to setImageObjects, or get
            // throws.
            String imageDescription = imageObjects.get(position).getDescription();
            TextView descriptionView = (TextView) findViewById(R.id.image_description);
            descriptionView.setText(imageDescription);
        }
    }

    /**
     * Builds one "large" URL per image in list order, so each pager position matches the same
     * index in imageObjects.
     */
    private List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<String>();
        for (ImageObject imageObject : imageObjects) {
            imageUrls.add(imageObject.getUrl("large"));
        }
        return imageUrls;
    }

    public void setFullScreenWindow(PopupWindow fullScreenWindow) {
        this.fullScreenWindow = fullScreenWindow;
    }

    /**
     * In full-screen mode this closes the popup; in inline mode it opens a new full-screen gallery
     * rather than changing this one.
     */
    final void toggleFullScreen() {
        if(fullScreen) {
            dismissFullScreen();
        }else{
            ImageGallery fullScreenGallery = new ImageGallery(getContext(), null, true);
            fullScreenGallery.setImageObjects(imageObjects);
            // Starts the popup on the page the inline pager is showing; for example, inline page 3
            // opens full-screen at page 3.
            fullScreenGallery.setCurrentImage(viewPager.getCurrentItem());
            Point dimensions = getFullScreenDimensions();
            // The final true makes the popup focusable, so it receives key and touch input ahead
            // of the window beneath it.
            PopupWindow fullScreenWindow = new PopupWindow(fullScreenGallery, dimensions.x, dimensions.y, true);
            fullScreenWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            fullScreenWindow.setAnimationStyle(R.style.popup_window_animation);
            // Gives the new gallery its own window, so its close button or a tap inside it can
            // dismiss it.
            fullScreenGallery.setFullScreenWindow(fullScreenWindow);
            // Placed at the left edge and shifted down by the status bar height, so the popup
            // starts right below the status bar.
            fullScreenWindow.showAtLocation((View) getRootView().findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, getStatusBarHeight());
        }
    }

    final void dismissFullScreen() {
        fullScreenWindow.dismiss();
        // The reference is cleared after dismissing, so a second call finds no window to dismiss.
        fullScreenWindow = null;
    }

    private Point getFullScreenDimensions() {
        View rootView = getRootView();
        int width = rootView.getWidth();
        // Subtracts the status bar so the popup fits below it; for example, a 1080 by 1920 root
        // with a 72 pixel bar gives 1080 by 1848.
        int height = rootView.getHeight() - getStatusBarHeight();
        return new Point(width, height);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when the resource is missing, which leaves the height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    @Override
    public void onPageSelected(int position) {
        // Reached only in full-screen mode, because only that mode registers with the page
        // indicator.
        setImageDescription(position);
    }
}
