/*
 * Renders the rows of an artist profile list and picks a view for each item by its type: a grid of
 * similar artists, a promotion banner, or the parent adapter's standard row. Click handling is
 * split into small listener classes. These read this adapter's package-level listener fields at
 * click time, so the host must set those fields through the setters before the user can click. The
 * similar-artist branch stores the current group in a field that bindSimilarArtists then reads, so
 * those two steps must run in that order.
 */
package com.talmera.android.client.profile.favourites;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.profile.detail.AlbumActionListener;
import com.talmera.android.client.profile.detail.ItemClickListener;
import com.talmera.android.client.profile.detail.StringCallback;
import com.talmera.android.client.profile.models.ArtistGridRow;
import com.talmera.android.client.profile.models.ArtistPromoView;
import com.talmera.android.client.profile.models.ArtistViewPair;
import com.talmera.android.client.profile.models.SimilarArtistGroup;
import com.talmera.android.client.profile.models.UserProfileRowView;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistPromotions;
import com.talmera.androidsdk.model.DaisyObjectWithId;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the section data for the artist profile view.
 */
public class ProfileSectionAdapter extends ProfileSectionsAdapter {

    private final static String TAG = ProfileSectionAdapter.class.getCanonicalName();

    /**
     * Holds whichever similar-artist group was rendered last; each getView for such an item
     * overwrites it before binding.
     */
    private SimilarArtistGroup similarArtistGroup;
    /**
     * Read by SectionClickListener when a section header is clicked.
     */
    AlbumActionListener sectionListener;
    /**
     * Read by ArtistClickListener when the cover of a standard row is clicked.
     */
    ItemClickListener artistClickListener;

    /**
     * Read by PromoClickListener with the URL of the promotion that was clicked.
     */
    StringCallback promoClickListener;

    public ProfileSectionAdapter(Activity a, ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> data) {
        super(a, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View renderedView = null;

        DaisyObjectWithId daisy = getItemObject(position);

        // The item type alone picks the branch; a recycled view is reused only when it already has
        // the class that branch needs, and otherwise a new one is built.
        if(daisy instanceof SimilarArtistGroup) {

            ArtistGridRow row;

            similarArtistGroup = (SimilarArtistGroup) daisy;

            if(convertView != null && convertView instanceof ArtistGridRow) {
                row = (ArtistGridRow)convertView;
            } else {
                row = new ArtistGridRow(activity, null);
            }

            // The shared row binding runs first, then the group's artists fill the row's name and
            // image holders.
            bindRow(row, position);
            bindSimilarArtists(row);
            renderedView = row;

        } else if (daisy instanceof ArtistPromotions) {
            // get the view holder from the parent
            ArtistPromoView promoView;
            if ( convertView != null && convertView instanceof ArtistPromoView ) {
                // reuse this view
                promoView = (ArtistPromoView) convertView;
            }else{
                promoView = new ArtistPromoView(activity, null);
            }
            //bind the promotional view
            bindPromotion(promoView, (ArtistPromotions) getItemObject(position));

            String promoUrl = ((ArtistPromotions) getItemObject(position)).getUrl();
            promoView.setOnClickListener(new PromoClickListener(this,promoUrl));

            renderedView = promoView;
        }  else {
            // Other items use the parent's view, which is assumed to be a UserProfileRowView; a
            // click on its cover reports this item to artistClickListener.
            UserProfileRowView rowView = (UserProfileRowView) super.getView(position, convertView, parent);
            rowView.getCover().setOnClickListener(new ArtistClickListener(this, daisy));
            renderedView = rowView;
        }
        return renderedView;
    }

    @Override
    protected View.OnClickListener subtitleClickListener(int position, String title) {
        // Each header gets a listener that carries its position and title, so the section is
        // resolved from the title only when the header is clicked.
        return new SectionClickListener(this, position, title);
    }

    /**
     * Sets listener for callbacks into the activity/fragment hosting the adapter
     */
    public void setSectionListener(AlbumActionListener listener) {
        sectionListener = listener;
    }

    public void setArtistClickListener(ItemClickListener artistClickListener) {
        this.artistClickListener = artistClickListener;
    }

    public void setPromoClickListener(StringCallback promoClickListener) {
        this.promoClickListener = promoClickListener;
    }

    private void bindSimilarArtists(ArtistGridRow row) {
        // Artists are matched to holders by index, so the group must not hold more artists than
        // the row has holders; spare holders are left untouched. Each artist's holder pair is also
        // registered in the group under the artist id.
        Artist[] artists = similarArtistGroup.getArtists();
        int availableSlots = similarArtistGroup.getArtists().length;
        int imageViewSlots = row.getArtistHolders().length;
        int remainingSlots = imageViewSlots - availableSlots;

        for(int i = 0 ; i < availableSlots; i++) {
            ArtistViewPair imagePair = new ArtistViewPair(row.getArtistImgHolder()[i], row.getArtistHolders()[i]);
            similarArtistGroup.putHolder(artists[i].getId(), imagePair);
            bindArtistView(artists[i], row.getArtistHolders()[i], row.getArtistImgHolder()[i]);
        }
    }

    private void bindArtistView(Artist artist, TextView nameHolder, ImageView imageHolder) {
        // if the image URL can't be read, load an empty URL to show the default image
        try {
            ImageLoaderHelper.loadImageWithCallback(
                    activity,
                    imageHolder,
                    artist.getImageUrl(),
                    ImageSize.SMALL,
                    R.drawable.artist_profile_circle_empty_med,
                    ProfileImageSize.CIRCLE_PROFILE_MED);
        }
        catch (Exception e) {
            ImageLoaderHelper.loadImageWithCallback(
                    activity,
                    imageHolder,
                    "",
                    ImageSize.SMALL, R.drawable.artist_profile_circle_empty_med,
                    ProfileImageSize.CIRCLE_PROFILE_MED);
        }

        // bind name
        nameHolder.setText(artist.getName());

        // create click listener
        ArtistOpenListener listener = new ArtistOpenListener(artist, activity);

        // The name and the image share one listener, so either one opens the same artist profile.
        nameHolder.setOnClickListener(listener);
        imageHolder.setOnClickListener(listener);
    }

    private void bindPromotion(ArtistPromoView promoView, ArtistPromotions promotions) {
        promoView.getArtistPromoMainText().setText(promotions.getTitle());
        promoView.getArtistPromoSubText().setText(promotions.getDescription());
        String promoImageUrl = promotions.getThumbUrl();
        Log.d(TAG, "URL for the promo image is: "+promoImageUrl);
        // Promotions load from a parsed URI with a container placeholder rather than the circular
        // artist image.
        ImageLoaderHelper.loadUriImage(activity, promoView.getArtistPromoImage(), Uri.parse(promoImageUrl), null, Integer.valueOf(R.drawable.u_placeholder_container_m));
    }

}
