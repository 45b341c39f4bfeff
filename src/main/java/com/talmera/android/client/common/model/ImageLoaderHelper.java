/*
 * Static helpers that read screen metrics from the application's resources and load images into
 * ImageViews through requests built by ImageLoader.get. Remote URLs pass through buildSizedUrl,
 * which appends a size query parameter. The offline variants check AppPreferences.isOfflineMode.
 * When offline, they look up a local file path in ImageStore by search term and size, or fall back
 * to the placeholder. When not offline, they delegate to the online loaders. scaleBitmap shrinks a
 * bitmap to fit a maximum side while keeping its aspect ratio.
 */
package com.talmera.android.client.common.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.views.CircleCropTransformation;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoaderHelper {

    public static final String TAG = ImageLoaderHelper.class.getCanonicalName();

    /**
     * Metrics come from the application singleton's resources rather than from any activity, and
     * they are fetched anew on every call, so the screen helpers below always reflect the current
     * configuration.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return BeatsApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static float getDensity() {
        return getDisplayMetrics().density;
    }

    public static ImageSize getLargeImageSize() {
        return ImageSize.LARGE;
    }

    public static ImageSize getMediumImageSize() {
        return ImageSize.MEDIUM;
    }

    /**
     * A non-empty URL loads the sized URL with the placeholder and a circle crop. A null or empty
     * URL loads the placeholder resource alone, with no crop. Size must be non-null whenever the
     * URL is non-empty, because buildSizedUrl calls size.getKey().
     */
    public static void loadImageWithCallback(Context context, ImageView imageView, String url, ImageSize size, int placeHolderId, ProfileImageSize profileImageSize) {
        if (!TextUtils.isEmpty(url)) {
            String sizedUrl = buildSizedUrl(url, size);
          ImageLoader.get(context)
                    .load(sizedUrl)
                    .placeholder(placeHolderId)
                    .transform(new CircleCropTransformation(profileImageSize))
                    .into(imageView);
        } else {
            ImageLoader.get(context)
                    .load(placeHolderId)
                    .into(imageView);
        }
    }

    /**
     * A null placeholder skips both the placeholder and the error image, and a null
     * profileImageSize skips the circle crop.
     */
    public static void loadUriImageWithCallback(Activity activity, ImageView imageView, Uri imageUri, ImageSize size, Integer placeHolderId, ProfileImageSize profileImageSize) {
        RequestCreator request = ImageLoader
                .get(activity)
                .load(imageUri);

        // The same placeholder id is passed to both placeholder(int) and error(...), so one drawable
        // covers both roles.
        if (placeHolderId != null) {
            request.placeholder(placeHolderId.intValue());
            request.error(placeHolderId);
        }

        if (profileImageSize != null) {
            request.transform(new CircleCropTransformation(profileImageSize));
        }

        request.into(imageView);
    }

    /**
     * Same request without the circle crop.
     */
    public static void loadUriImage(Activity activity, ImageView imageView, Uri imageUri, ImageSize size, Integer placeHolderId) {
        loadUriImageWithCallback(activity, imageView, imageUri, size, placeHolderId, null);
    }

    /**
     * In offline mode the URL only acts as a guard and is never loaded; the image comes from the
     * file path that ImageStore returns for searchTerm and size. If the URL is empty or size is
     * null, the view is left untouched.
     */
    public static void loadOfflineImageWithCallback(Context context, ImageView imageView, String url, ImageSize size, int placeHolderId, ProfileImageSize profileImageSize, String searchTerm) {
        if (AppPreferences.isOfflineMode()) {

            if (!TextUtils.isEmpty(url) && size != null) {

                String uri = ImageStore.queryImageColumn(searchTerm, size);
                if (uri != null) {
                    File file = new File(uri);

                    ImageLoader.get(context)
                            .load(file)
                            .placeholder(placeHolderId)
                            .transform(new CircleCropTransformation(profileImageSize))
                            .into(imageView);

                } else {
                    // No stored file exists for this term and size, so the placeholder is set
                    // directly without a request.
                    imageView.setImageResource(placeHolderId);
                }
            }

        } else {
            loadImageWithCallback(context, imageView, url, size, placeHolderId, profileImageSize);
        }
    }

    /**
     * Only a null URL falls back to the placeholder; an empty string is passed to load as it is. A
     * null size loads the URL unchanged. If both the URL and the placeholder are null, no request
     * is built and the view keeps its current image.
     */
    public static void loadImage(Context context, ImageView imageView, String url, ImageSize size, Integer placeHolderId) {
        /*** Non offline version **/
        RequestCreator request = null;
        if (url != null) {
            String sizedUrl = size != null ? buildSizedUrl(url, size) : url;
            request = ImageLoader.get(context)
                    .load(sizedUrl);
        } else if (placeHolderId != null) {
            // No URL: load the placeholder resource itself
            request = ImageLoader.get(context)
                    .load(placeHolderId.intValue());
        }
        if (request != null) {
            // The placeholder also serves as the error image, so a failed load leaves the same
            // drawable showing.
            if (placeHolderId != null) {
                request.placeholder(placeHolderId.intValue());
                request.error(placeHolderId);
            }
            request.into(imageView);
        }
    }

    /**
     * Unlike loadOfflineImageWithCallback, every offline miss here sets the placeholder when one
     * is given. That covers an empty URL, a null size and no stored file. No circle crop is
     * applied.
     */
    public static void loadOfflineImage(Context context, ImageView imageView, String url, ImageSize size, Integer placeHolderId, String searchTerm) {
        if (AppPreferences.isOfflineMode()) {

            if (!TextUtils.isEmpty(url) && size != null) {

                String uri = ImageStore.queryImageColumn(searchTerm, size);
                if (uri != null) {
                    File file = new File(uri);

                    RequestCreator request = ImageLoader.get(context)
                            .load(file);

                    if (placeHolderId != null) {
                        request.placeholder(placeHolderId.intValue());
                        request.error(placeHolderId);
                    }

                    request.into(imageView);

                } else if (placeHolderId != null) {
                    imageView.setImageResource(placeHolderId);
                }
            } else if (placeHolderId != null) {
                imageView.setImageResource(placeHolderId);
            }
        } else {
            loadImage(context, imageView, url, size, placeHolderId);
        }
    }

    /**
     * For 2000x1000 with a maximum of 500, scale is 500/2000 = 0.25, giving 500x250. For a square
     * 800x800 with a maximum of 400, the else branch gives 0.5, so 400x400. A bitmap already
     * within bounds keeps scale 1, but a scaled copy is still created. The int casts truncate
     * fractional sizes.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxDimension) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        float scale = 1;

        if (originalWidth > maxDimension || originalHeight > maxDimension) {
            if (originalWidth > originalHeight) {
                scale = maxDimension / originalWidth;
            } else {
                scale = maxDimension / originalHeight;
            }
        }

        return Bitmap.createScaledBitmap(bitmap, (int) (originalWidth * scale), (int) (originalHeight * scale), false);
    }

    public final static String buildSizedUrl(String url, ImageSize size) {
        String query = "size";

        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(query, size.getKey());

        Uri buildUri = builder.build();
        return buildUri.toString();
    }


}
