/*
 * An immutable pair of one artist's image and title views; the constructor takes the image first.
 */
package com.talmera.android.client.profile.models;

import android.widget.ImageView;
import android.widget.TextView;

public class ArtistViewPair {

    final TextView title;
    final ImageView image;

    public ArtistViewPair (ImageView _image, TextView _title) {

        title = _title;
        image = _image;
    }
}
