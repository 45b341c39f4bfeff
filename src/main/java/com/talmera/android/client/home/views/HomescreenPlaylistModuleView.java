/*
 * Builds the home screen playlist module. It inflates its layout into itself and keeps the player,
 * title, featured artists, owner view, cover overlay and cover in fields. Depending on
 * ViewUtils.isLargeOrLandscape(), the cover is either a plain ImageView or a
 * PlaylistCoverCollageView under the same id. Exactly one of coverImage and coverImageCollage is
 * set, and the other stays null, so callers must check which one they got. setFeaturedArtistsData
 * appends the joined artist names to the featured artists text and fades that text in. Unlike the
 * Discover modules, it does not fill the inherited userInfo fields; the owner view is exposed
 * through getUserImageNameView instead.
 */
package com.talmera.android.client.home.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.common.views.ByAuthorModuleView;
import com.talmera.android.client.player.views.BeatsPlayerView;

import java.util.List;

public class HomescreenPlaylistModuleView extends BaseModuleView {

    private PlaylistCoverCollageView coverImageCollage;
    private ImageView coverImage;
    private View coverOverlayView;
    protected TextView featuredArtists;
    private ByAuthorModuleView userImageNameView;

    public HomescreenPlaylistModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_homescreen_module_playlist, this, true);

        beatsPlayerView = (BeatsPlayerView) view.findViewById(R.id.playlist_play_button);
        title = (TextView) view.findViewById(R.id.playlist_title);
        featuredArtists = (TextView) view.findViewById(R.id.featured_artists);
        userImageNameView = (ByAuthorModuleView) view.findViewById(R.id.homescreen_playlist_owner_image_name_layout);
        coverOverlayView = view.findViewById(R.id.playlist_overlay);

        // The cast must match the view the inflated layout supplies in each case, or it throws
        // ClassCastException. PlaylistCoverCollageView is a RelativeLayout, not an ImageView.
        if (ViewUtils.isLargeOrLandscape()) {
            coverImage = (ImageView) view.findViewById(R.id.playlist_cover_image);
        } else {
            coverImageCollage = (PlaylistCoverCollageView) view.findViewById(R.id.playlist_cover_image);
        }
    }

    /**
     * These two methods read and replace the inherited beatsPlayerView, which
     * setOnPlayClickedListener also uses.
     */
    public BeatsPlayerView getPlayerView() {
        return beatsPlayerView;
    }

    public void setPlayerView(BeatsPlayerView playerView) {
        this.beatsPlayerView = playerView;
    }

    public TextView getFeaturedArtists() {
        return featuredArtists;
    }

    public void setFeaturedArtists(TextView featuredArtists) {
        this.featuredArtists = featuredArtists;
    }

    public PlaylistCoverCollageView getCoverImageCollage() {
        return coverImageCollage;
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public View getCoverOverlayView() {
        return coverOverlayView;
    }

    /**
     * Like the other setters, this swaps only the field and leaves the layout's children as they
     * were.
     */
    public void setCoverOverlay(View coverOverlay) {
        this.coverOverlayView = coverOverlay;
    }

    public void setCoverImageCollage(PlaylistCoverCollageView coverImageCollage) {
        this.coverImageCollage = coverImageCollage;
    }

    public void setCoverImage(ImageView coverImage) {
        this.coverImage = coverImage;
    }

    public void setOnPlayClickedListener(View.OnClickListener playClickedListener) {
        // A player view passed to setPlayerView takes effect here only for later calls.
        beatsPlayerView.getPlayButton().setOnClickListener(playClickedListener);
    }

    public ByAuthorModuleView getUserImageNameView() {
        return userImageNameView;
    }

    public void setUserImageNameView(ByAuthorModuleView userImageNameView) {
        this.userImageNameView = userImageNameView;
    }

    /**
     * Joins the names onto the current text, as in DiscoverSubheroModuleView. For example, "With"
     * and ["A", "B"] become "With A, B". A leading space is added only when text is already
     * present, and a second call appends the names again.
     */
    public void setFeaturedArtistsData(List<String> artistList) {
        TextView featuredArtist = getFeaturedArtists();
        StringBuilder requiredBlurbText = new StringBuilder();

        if(artistList != null){
            String existingBlurbText = featuredArtist.getText().toString();

            if (!existingBlurbText.isEmpty()) {
                requiredBlurbText.append(" ");
            }

            for (int index = 0; index < artistList.size(); index++) {
                requiredBlurbText.append(artistList.get(index));
                if (index < artistList.size() - 1) {
                    requiredBlurbText.append(", ");
                }
            }
            // Alpha is set to 0 before the text changes, so the new text is not shown at full
            // opacity before the fade starts.
            featuredArtist.setAlpha(0f);
            featuredArtist.setText(existingBlurbText + requiredBlurbText.toString());
            // The fade goes from 0 back to 1 over 200 ms.
            ObjectAnimator.ofFloat(featuredArtist, "alpha", 1f).setDuration(200).start();
        } else {
            // The null branch clears the text without touching alpha.
            featuredArtist.setText("");
        }
    }
}
