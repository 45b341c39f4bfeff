/*
 * A custom LinearLayout row that inflates a grid layout into itself and keeps references to a
 * subtitle, a separator, four artist title TextViews and four artist ImageViews. The constructor
 * looks up each child once by id. Callers then fill the slots through the single getters or
 * through the two array getters. Setters only swap the stored reference and never add, remove or
 * replace views in the inflated hierarchy.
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

public class ArtistGridRow extends LinearLayout implements SubtitledView {

    private TextView    subTitle;
    /**
     * These are the text slots, one per grid cell. Four is the same cap that
     * CatalogArtist.getPreviewArtists applies.
     */
    private TextView    artist1,artist2,artist3,artist4;
    private ImageView artistImg1,artistImg2,artistImg3,artistImg4;
    private View subTitleSeparator;

    public ArtistGridRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children under this row, so the
        // findViewById calls below search that new subtree. An id missing from the layout yields
        // null, and a view of another type makes its cast throw ClassCastException.
        inflater.inflate(R.layout.listview_row_user_profile_artist_grid, this);
        subTitle = (TextView) findViewById(R.id.listview_row_user_profile_subheader_title);
        subTitleSeparator = findViewById(R.id.subtitle_header_separator);
        artist1 = (TextView) findViewById(R.id.user_profile_similar_title);
        artist2 = (TextView) findViewById(R.id.user_profile_similar_title2);
        artist3 = (TextView) findViewById(R.id.user_profile_similar_title3);
        artist4 = (TextView) findViewById(R.id.user_profile_similar_title4);

        artistImg1 = (ImageView) findViewById(R.id.user_profile_similar_title_img);
        artistImg2 = (ImageView) findViewById(R.id.user_profile_similar_title_img2);
        artistImg3 = (ImageView) findViewById(R.id.user_profile_similar_title_img3);
        artistImg4 = (ImageView) findViewById(R.id.user_profile_similar_title_img4);

    }

    public TextView getArtist1() {
        return artist1;
    }

    public void setArtist1(TextView artist1) {
        this.artist1 = artist1;
    }

    public TextView getArtist2() {
        return artist2;
    }

    public void setArtist2(TextView artist2) {
        this.artist2 = artist2;
    }

    public TextView getArtist3() {
        return artist3;
    }

    public void setArtist3(TextView artist3) {
        this.artist3 = artist3;
    }

    public TextView getArtist4() {
        return artist4;
    }

    public void setArtist4(TextView artist4) {
        this.artist4 = artist4;
    }

    @Override
    public TextView getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(TextView subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Builds a fresh array on every call, in order 1 to 4, from the current fields, so a setter's
     * change shows up on the next call. Index i here pairs with index i of getArtistImgHolder.
     */
    public TextView[] getArtistHolders() {
        return new TextView[] {artist1,artist2,artist3,artist4};
    }

    public ImageView[] getArtistImgHolder() {
        return new ImageView[] {artistImg1,artistImg2,artistImg3,artistImg4};
    }

    public ImageView getArtist_Img1() {
        return artistImg1;
    }

    public void setArtist_Img1(ImageView artistImg1) {
        this.artistImg1 = artistImg1;
    }

    public ImageView getArtist_Img2() {
        return artistImg2;
    }

    public void setArtist_Img2(ImageView artistImg2) {
        this.artistImg2 = artistImg2;
    }

    public ImageView getArtist_Img3() {
        return artistImg3;
    }

    public void setArtist_Img3(ImageView artistImg3) {
        this.artistImg3 = artistImg3;
    }

    public ImageView getArtist_Img4() {
        return artistImg4;
    }

    public void setArtist_Img4(ImageView artistImg4) {
        this.artistImg4 = artistImg4;
    }

    @Override
    public View getSubTitleSeparator() {
        return subTitleSeparator;
    }
}
