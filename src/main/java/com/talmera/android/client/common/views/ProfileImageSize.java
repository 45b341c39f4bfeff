package com.talmera.android.client.common.views;

/**For cropping to perfect circles in the center of the image.
 *
 * Provide a style corresponding to which ImageView class you
 * are going to fill with the cropped photo.
 */
public enum ProfileImageSize {

    /**
     * Values are (padding, size) in dp. The size is the circle's radius and must be unique,
     * because it forms the cache key.
     */
    CIRCLE_PROFILE_XS(7, 16), CIRCLE_PROFILE_SM(4, 20), CIRCLE_PROFILE_MED(7, 25), CIRCLE_PROFILE_LARGE(7, 33)
    , CIRCLE_ONBOARDING(5, 41) , CIRCLE_PROFILE_XL(8, 50);

    public int padding;
    public int size;

    ProfileImageSize(int padding, int size) {
        this.padding = padding;
        this.size = size;
    }
}
