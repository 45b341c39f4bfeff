/*
 * Abstract base that gives subclasses a mutable ImageView slot, which stays null until
 * setImageView is called.
 */
package com.talmera.android.client.common.model;

import android.widget.ImageView;

/*
 * Holds a reference to an ImageView.
 */
public abstract class ImageViewHolder {
    private ImageView imageView;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
