/*
 * Homescreen module that shows recently played offline tracks as a rotating album-cover slideshow,
 * with a comma-separated artist line, a play button and a tappable background. The constructor
 * copies the tracks, inflates the views, picks one track per distinct album image and builds the
 * artist line; building that line also wires the click listeners. The slideshow starts only after
 * resumeRotation(). CarouselRotationTask then loads each cover into artworkTarget, whose
 * CarouselImageTarget swaps it into imageSwitcher. The helper classes read the package-visible
 * fields directly, so those fields are their shared state.
 */
package com.talmera.android.client.home.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class HomescreenOfflineCarouselView extends RelativeLayout implements ViewSwitcher.ViewFactory {
    protected static final String logTag = HomescreenOfflineCarouselView.class.getSimpleName();

    /**
     * The current slideshow step. It becomes null after pauseRotation() and is replaced by a new
     * task on each resumeRotation().
     */
    private Runnable rotationTask;
    private Handler handler;
    /**
     * A private copy of the constructor's list, so later changes to the caller's list do not alter
     * the ids or the songs list.
     */
    private ArrayList<Track> tracks;
    /**
     * One track per distinct album image URL, in first-seen order; this is the slideshow's source.
     */
    ArrayList<Track> albumTracks;
    MainBeatsActivity activity;
    private int carouselHeight;
    private RelativeLayout rootView;
    private FrameLayout backgroundContainer;
    private TextView featuredArtists;
    private TextView playlistTitle;
    ImageSwitcher imageSwitcher;
    BeatsPlayerView playButtonView;
    /**
     * Upper bound that CarouselRotationTask uses when wrapping its index.
     */
    int maxVisibleTracks = 6;
    /**
     * Delay between slides, in milliseconds.
     */
    int slideIntervalMs = 6000;
    /**
     * Checked at the start of each rotation run; setting it to false stops the self-reposting
     * loop.
     */
    boolean running = true;
    /**
     * Kept in a field so that the same target can be cancelled on detach.
     */
    Target artworkTarget = new CarouselImageTarget(this);

    /**
     * The context must be a MainBeatsActivity, since it is cast. The call order matters:
     * getArtists ends in setFeaturedArtistsData, which wires listeners onto views created by
     * initViews.
     */
    public HomescreenOfflineCarouselView(Activity context, ArrayList<Track> recentTracks){
        super (context);
        AppLog.log(false, logTag, "HomescreenOfflineCarouselView");

        activity = (MainBeatsActivity)context;
        tracks = new ArrayList<Track>(recentTracks);
        initViews(context);
        collectAlbumTracks();
        getArtists();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending cover load so its bitmap is not delivered after the view leaves the
        // window.
        ImageLoader.with(activity).cancelRequest(artworkTarget);
    }

    /**
     * Initialize the views.
     *
     * @param context the context of the application
     */
    private void initViews(Context context) {
        handler = new Handler();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        rootView = (RelativeLayout) layoutInflater.inflate(R.layout.view_homescreen_offline_carousel, this, true);
        rootView.setMinimumHeight(carouselHeight);
        // Makes the slideshow area square, with a height equal to the screen width.
        carouselHeight = ImageLoaderHelper.getScreenWidth();

        imageSwitcher = (ImageSwitcher)rootView.findViewById(R.id.image_switcher);
        backgroundContainer = (FrameLayout)rootView.findViewById(R.id.background_container);

        RelativeLayout featuredArtistsContainer = (RelativeLayout)rootView.findViewById(R.id.player_feature_container);
        featuredArtists = (TextView)featuredArtistsContainer.findViewById(R.id.featured_artists);

        playlistTitle = (TextView)rootView.findViewById(R.id.playlist_title);
        playlistTitle.setText(getContext().getResources().getString(R.string.offline_recent_songs) + "/");
        playButtonView = (BeatsPlayerView)rootView.findViewById(R.id.playlist_play_button_carousel);

        // The same params object, with its height changed, is applied to both the switcher and the
        // background so they share one size.
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams)imageSwitcher.getLayoutParams();
        mlp.height = carouselHeight;

        imageSwitcher.setLayoutParams(mlp);
        backgroundContainer.setLayoutParams(mlp);
    }

    public void createRotationTask(){
        rotationTask = new CarouselRotationTask(this);
    }

    /**
     * Collects distinct artist display names in first-seen order; tracks by A, B and A give ["A",
     * "B"].
     */
    private void getArtists(){
        ArrayList<String> artistNames = new ArrayList<String>();
        for (int i=0; i<tracks.size(); i++){
            String artistName = tracks.get(i).getArtistDisplayName();
            if (!artistNames.contains(artistName))
                artistNames.add(artistName);
        }
        setFeaturedArtistsData(artistNames);
    }

    /**
     * Prepare featured artist names textview for show
     */
    public void setFeaturedArtistsData(List<String> artistNames){
        // Joins the names with ", " (giving e.g. "A, B") and fades the text in from transparent
        // over 200 ms. A null list clears the text without the fade. Either way, the method ends
        // by attaching the play and container click listeners.
        StringBuilder fua = new StringBuilder( );
        if (artistNames != null) {
            for(int i = 0; i < artistNames.size(); i++){
                fua.append(artistNames.get(i));
                if (i < artistNames.size() - 1){
                    fua.append(", ");
                }
            }
          featuredArtists.setAlpha(0f);
          featuredArtists.setText(fua.toString());
          ObjectAnimator animator = ObjectAnimator.ofFloat(featuredArtists, "alpha", 1f);
          animator.setDuration(200).start();
        } else {
            featuredArtists.setText("");
        }
        setupPlayButton();
        setupContainerClick();
    }

    /**
     * Keeps the first track for each non-null album image URL; tracks with URLs u1, u2, u1 give
     * the first two. A track whose getter throws is logged and skipped. The method ends by
     * configuring the switcher, which works even with no tracks.
     */
    private void collectAlbumTracks() {
        albumTracks = new ArrayList<Track>();
        List<String> albumNames = new ArrayList<String>();

        for (Track track : tracks) {
            try {
                String albumImageUrl = track.getAlbumImageUrl();
                if (albumImageUrl != null && (!(albumNames.contains(albumImageUrl)))) {
                    albumNames.add(track.getAlbumImageUrl());
                    albumTracks.add(track);
                }
            } catch (Exception e) {
                Log.e(logTag, Log.getStackTraceString(e));
            }
        }
        setupImageSwitcher();
    }

    private void setupImageSwitcher(){
        // The factory must be set before any image is shown, because setting it makes the switcher
        // create its two child views through makeView().
        imageSwitcher.setFactory(this);
        imageSwitcher.setOnTouchListener(new CarouselTouchBlocker(this));

        Animation in = AnimationUtils.loadAnimation(getContext(),R.anim.home_offline_fade_in);
        Animation out = AnimationUtils.loadAnimation(getContext(),R.anim.home_offline_fade_out);

        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);
    }

    @Override
    public View makeView() {
        // Each child fills the switcher and is center-cropped, so covers of any aspect ratio fill
        // the square area.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.MATCH_PARENT,ImageSwitcher.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * Setup and attach the click listener for the main play button.
     */
    public void setupPlayButton() {
        playButtonView.getPlayButton().setOnClickListener(new CarouselPlayClickListener(this));
    }

    private void setupContainerClick() {
        backgroundContainer.setOnClickListener(new CarouselContainerClickListener(this));
    }

    final String getContainerId(){
        // Needs a non-empty tracks list, since it reads the last element; 3 tracks whose last id
        // is x give "plOfflineLatestMix_3_x".
        return "plOfflineLatestMix_" + tracks.size() + "_" + tracks.get(tracks.size()-1).getId();
    }

    final SongsList getSongsList(){
        // Wraps a fresh copy of all tracks under the container id, so the play and detail paths
        // use the id the player compares against.
        SongsList songsList = new SongsList();
        songsList.setId(getContainerId());
        songsList.setTracksList(new ArrayList<Track>(tracks));
        songsList.setTotalTracks(tracks.size());
        return  songsList;
    }

    public void pauseRotation(){
        running = false;
        // This only cancels a run posted on handler. A run already reposted on imageSwitcher is
        // stopped by the running flag instead.
        handler.removeCallbacks(rotationTask);
        rotationTask = null;
    }

    public void resumeRotation(){
        running = true;
        // With no album tracks nothing is posted, so the flag is set but no slideshow runs.
        if (albumTracks!=null && albumTracks.size() > 0) {
            createRotationTask();
            if (handler != null)
                handler.post(rotationTask);
        }
    }

}
