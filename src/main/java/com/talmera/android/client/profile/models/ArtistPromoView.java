/*
 * A custom LinearLayout row for an artist promotion that inflates its layout into itself and tints
 * the row's background. It holds references to a subtitle, a separator, main text, sub text and an
 * image. The getters hand these inflated children to callers to fill, and the setters only change
 * the stored reference.
 */
package com.talmera.android.client.profile.models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.R;

public class ArtistPromoView extends LinearLayout implements SubtitledView {

    private TextView    subTitle;
    private TextView    artistPromoMainText;
    private TextView    artistPromoSubText;
    private ImageView   artistPromoImage;
    private View subTitleSeparator;

    public ArtistPromoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Because this is passed as root, inflate returns this row itself, so the visibility and
        // background calls below act on the whole row rather than on a child.
        View view = layoutInflater.inflate(R.layout.listview_row_user_profile_artist_promo, this);
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(getResources().getColor(R.color.browse_eaeaea));
        // These lookups run after inflation. An id absent from the layout gives null, and a
        // mismatched view type makes the cast throw.
        subTitle = (TextView) this.findViewById(R.id.listview_row_user_profile_subheader_title);
        subTitleSeparator = this.findViewById(R.id.subtitle_header_separator);
        artistPromoMainText = (TextView) this.findViewById(R.id.promo_maintext);
        artistPromoSubText = (TextView) this.findViewById(R.id.promo_subtext);
        artistPromoImage = (ImageView) this.findViewById(R.id.image_promoitem);
    }

    @Override
    public TextView getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(TextView subTitle) {
        this.subTitle = subTitle;
    }

    public TextView getArtistPromoMainText() {
        return artistPromoMainText;
    }

    public void setArtistPromoMainText(TextView artistPromoMainText) {
        this.artistPromoMainText = artistPromoMainText;
    }

    public TextView getArtistPromoSubText() {
        return artistPromoSubText;
    }

    public void setArtistPromoSubText(TextView artistPromoSubText) {
        this.artistPromoSubText = artistPromoSubText;
    }

    public ImageView getArtistPromoImage() {
        return artistPromoImage;
    }

    public void setArtistPromoImage(ImageView artistPromoImage) {
        this.artistPromoImage = artistPromoImage;
    }

    @Override
    public View getSubTitleSeparator() {
        return subTitleSeparator;
    }
}
