/*
 * Builds the home screen album module, which adds a surfacing reason on top of the base module. It
 * inflates the album layout into itself and reads the artist name and image from the author
 * module. It keeps its player in beatsPlayerView2 and returns that from getBeatsPlayerView. An
 * AlbumModuleSizer is then posted to the album cover, so it runs after construction. The setters
 * only swap the stored references; they do not add or remove views in the inflated layout.
 */
package com.talmera.android.client.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.ByAuthorModuleView;
import com.talmera.android.client.player.views.BeatsPlayerView;

public class HomescreenAlbumModuleView extends SurfacingModuleView {

    /**
     * Package-visible so that the posted AlbumModuleSizer can reach it.
     */
    ImageView albumCover;
    private ByAuthorModuleView authorModule;
    private TextView artist;
    private ImageView artistImage;
    private BeatsPlayerView beatsPlayerView2;

    public HomescreenAlbumModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_homescreen_module_album, this, true);

        title = (TextView) view.findViewById(R.id.homescreen_album_title);
        surfacingReason = (TextView) view.findViewById(R.id.homescreen_album_surfacing_reason);
        albumCover = (ImageView) view.findViewById(R.id.homescreen_album_cover);
        authorModule = (ByAuthorModuleView) view.findViewById(R.id.homescreen_album_author_module);
        artist = authorModule.getAuthorNameTextView();
        // The profile image is found by id inside the author module rather than through one of its
        // getters.
        artistImage = (ImageView) authorModule.findViewById(R.id.author_profile_image);
        beatsPlayerView2 = (BeatsPlayerView) view.findViewById(R.id.homescreen_album_player_view);

        // Posting defers the sizer until the cover has gone through layout.
        albumCover.post(new AlbumModuleSizer(this));
    }

    @Override
    public BeatsPlayerView getBeatsPlayerView() {
        return beatsPlayerView2;
    }

    public ImageView getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(ImageView albumCover) {
        this.albumCover = albumCover;
    }

    public TextView getArtist() {
        return artist;
    }
    public ByAuthorModuleView getAuthorModule() {
        return authorModule;
    }
    public void setAuthorModule(ByAuthorModuleView authorModule) {
        this.authorModule = authorModule;
    }

    public void setArtist(TextView artist) {
        this.artist = artist;
    }

    public ImageView getArtistImage() {
        return artistImage;
    }

    public void setArtistImage(ImageView artistImage) {
        this.artistImage = artistImage;
    }
}
