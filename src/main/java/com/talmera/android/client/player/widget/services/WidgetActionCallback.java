/*
 * Carries out one widget action once the player connection is available, choosing a branch by the
 * intent's action string. Rating actions pass the current track's id and the start id to the
 * rating controller, so PlayerEventListener stops the service when the result arrives. Launch
 * actions open an activity and stop the service for this start id at once. The cover action
 * replaces any pending cover load with a new CoverTarget, which stops the service when the image
 * loads or fails.
 */
package com.talmera.android.client.player.widget.services;

import android.content.Intent;
import android.os.Bundle;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.sentence.activities.SentenceActivity;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.SentenceContainer;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import java.io.File;

class WidgetActionCallback implements ServiceCallback<PlayerBinder> {

    final WidgetService service;
    final String action;
    final int startId;
    final Intent intent;

    WidgetActionCallback(WidgetService service, String action, int startId, Intent intent) {
        this.service = service;
        this.action = action;
        this.startId = startId;
        this.intent = intent;
    }

    @Override
    public void onResult(PlayerBinder player) {

        // May be null; each rating branch then makes no request.
        Track track = player.getCurrentTrack();

        if (action.equals("com.talmera.android.client.player.widget.services.rating_love")) {
            if (track != null) {
                // Each rating branch gives the shared request manager the application context
                // before handing it to the controller.
                service.requestManager.setContext(service.appContext);
                service.playerManager.setLiked(track.getId(), true, service.requestManager, startId);
            }

        } else if (action.equals("com.talmera.android.client.player.widget.services.rating_hate")) {
            if (track != null) {
                service.requestManager.setContext(service.appContext);
                service.playerManager.setHated(track.getId(), true, service.requestManager, startId);
            }

        } else if (action.equals("com.talmera.android.client.player.widget.services.rating_none")) {
            if (track != null) {
                service.requestManager.setContext(service.appContext);
                service.playerManager.removeRating(track.getId(), service.requestManager, startId);
            }

        } else if (action.equals("com.talmera.android.client.player.widget.services.start_app")) {

            TrackGroup group = player.getTrackGroup();
            if (group != null) {

                // This local shadows the intent field, which still holds the starting intent read
                // by the cover branch.
                Intent intent;
                // A sentence container opens its own screen with the page type extra. Any other
                // group opens the full player, with the track id added only when a track is
                // current.
                if (group instanceof SentenceContainer) {
                    intent = new Intent(service.appContext, SentenceActivity.class);
                    intent.putExtra(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.SENTENCE.toString());
                } else {
                    intent = new Intent(service.appContext, FullPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    if (track != null) {
                        bundle.putString(ExtraKey.TRACK_ID.toString(), track.getId());
                    }
                    intent.putExtras(bundle);
                }
                // Starting an activity from a service context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.appContext.startActivity(intent);
                service.stopSelf(startId);
            }

        } else if (action.equals("com.talmera.android.client.player.widget.services.start_app_home")) {

            Intent intent = new Intent(service.appContext, MainBeatsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.appContext.startActivity(intent);
            service.stopSelf(startId);

        } else if (action.equals("com.talmera.android.client.player.widget.services.update_cover")) {

            // Cancels any earlier cover load, so only the newest target gets a bitmap. The
            // cancelled target never calls finish, but stopping with the newer start id also
            // covers the older one.
            if (service.coverTarget != null) {
                ImageLoader.with(service.appContext).cancelRequest(service.coverTarget);
            }

            service.coverTarget = new CoverTarget(service, startId);

            // Offline, the cover is the stored small image for the track's id. Online, it is the
            // URL extra on the starting intent. If neither gives a path or URL, nothing loads and
            // the new target is never called.
            if (AppPreferences.isOfflineMode()) {
                if (track != null) {
                    String imagePath = ImageStore.findImagePath(track.getId(), ImageSize.SMALL);
                    if (imagePath != null) {
                        File file = new File(imagePath);
                        ImageLoader.with(service.appContext).load(file).into(service.coverTarget);
                    }
                }
            } else {

                String imageUrl = intent.getStringExtra("extra_album_bitmap");

                if (imageUrl != null) {
                    ImageLoader.with(service.appContext).load(imageUrl).skipMemoryCache().into(service.coverTarget);
                }
            }
        }
    }
}
