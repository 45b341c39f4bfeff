/*
 * Coordinates loading, setting and removing the rating of catalog items and holds the state its
 * callbacks and response handlers share. Each public action stores the target as pendingId and
 * defers a callback until the player service connects. That callback notes the current track and
 * issues a request on the given spice manager. The request's handler updates the optional like and
 * hate buttons, notifies the listener and broadcasts to the widget when the playing track matches
 * pendingId. Fields are package-private so those classes read and write them directly.
 */
package com.talmera.android.client.ratings;

import android.content.Context;
import android.widget.ImageButton;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.MusicServiceConnector;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.rating.RatingApi;

public class RatingController {
    /**
     * True while a get request is in flight; the fetch callback sets it and the get handler clears
     * it, so a new fetch can cancel the old one.
     */
    boolean pending = false;
    /**
     * Id of the most recent target of any action; each call overwrites it, so a handler compares
     * against the latest id, which need not be the one its own request was for.
     */
    String pendingId;
    /**
     * Id of the playing track; it keeps its previous value when the binder reports no track.
     */
    String currentTrackId = null;
    Context context;
    
    RatingApi ratingApi;
    /**
     * Most recent get request, kept so the next fetch can cancel it.
     */
    RequestExecutable ratingRequest;
    RatingCallback listener;

    /**
     * Both buttons are null when the one-argument constructor is used; handlers check for null
     * before changing selection.
     */
    ImageButton likeButton;
    ImageButton hateButton;
    
    /**
     * Player connection whose runWhenConnected defers callbacks until the binder exists. In the
     * action methods the parameter named requestQueue is the spice manager and shadows this field,
     * hence the explicit this.requestQueue.
     */
    private final MusicServiceConnector requestQueue;

    public RatingController(Context context) {
        this.context = context;
        ratingApi = ApiRegistryProvider.getRegistry().get(RatingApi.class);
        requestQueue = BeatsApplication.getInstance().getPlayerConnection();
    }

    public RatingController(Context context, ImageButton likeButton, ImageButton hateButton) {
        this.context = context;
        ratingApi = ApiRegistryProvider.getRegistry().get(RatingApi.class);

        this.likeButton = likeButton;
        this.hateButton = hateButton;
        
        requestQueue = BeatsApplication.getInstance().getPlayerConnection();
    }

    public void loadRating(DaisyObjectWithId target, DaisySpiceManager requestQueue) {
        // set as pending until the PlayerBinder connects & is available
        pendingId = target.getId();
        // pendingId is set before the callback is deferred, so a handler that runs later compares
        // against this target.
        this.requestQueue.runWhenConnected(new RatingFetchCallback(this, target, requestQueue));
    }

    /**
     * Executes the rating request for the track associated with the given position.
     * 
     * @param targetId ID of the track as per the Beats Music Catalog
     * @param liked true if the track is liked, otherwise false
     * @param requestQueue Reference to the {@link com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager}
     * @param position Optional int associated with the target
     */
    public void setLiked(String targetId, boolean liked, DaisySpiceManager requestQueue, int position) {
        this.pendingId = targetId;
        this.requestQueue.runWhenConnected(new LoveRatingCallback(this, targetId, liked, requestQueue, position));
    }

    public void setHated(String targetId, boolean hated, DaisySpiceManager requestQueue, int position) {
        this.pendingId = targetId;
        this.requestQueue.runWhenConnected(new HateRatingCallback(this, targetId, hated, requestQueue, position));
    }

    public void removeRating(String targetId, DaisySpiceManager requestQueue, int position) {
        this.pendingId = targetId;     
        // Also called from the love and hate callbacks when a rating is unset, so it can be
        // entered from inside an already connected callback.
        this.requestQueue.runWhenConnected(new RemoveRatingCallback(this, targetId, position, requestQueue));
    }
    
    void updateCurrentTrack(PlayerBinder binder) {
        Track currentTrack = binder.getCurrentTrack();
        if (currentTrack != null) {
            currentTrackId = currentTrack.getTrackId();
        }
    }
    
    public void setListener(RatingCallback callback) {
        listener = callback;
    }

    public void clearListener() {
        listener = null;
    }
}
