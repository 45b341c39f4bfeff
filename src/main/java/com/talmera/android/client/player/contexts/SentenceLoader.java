/*
 * Builds a track group from the user's sentence choices and requests its tracks from the discovery
 * service. The tracks list and the SentenceContainer wrapping it are created once in the
 * constructor, so getTrackGroup always returns a container around that same list. fetch sends the
 * request with a SentenceTracksCallback, and reportSentenceCreated records an analytics event for
 * the chosen parts.
 */
package com.talmera.android.client.player.contexts;

import android.util.Log;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.SentenceContainer;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.discovery.DiscoveryApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.SentenceEvent;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.JustForYouParams;

import java.util.ArrayList;

/*
 * Loads the tracks of The Sentence built from four sentence parts
 * (place, activity, people, genre). Not available in offline mode.
 */
public class SentenceLoader extends BaseContainerLoader {

    static final String TAG = SentenceLoader.class.getSimpleName();

    ArrayList<Track> tracks ;
    SentenceContainer container;

    private ArrayList<SentenceRef> sentenceRefs;

    public SentenceLoader(ArrayList<SentenceRef> inSentenceRefs) {
        // The container id is the hash code of the reference list, so two lists with equal
        // contents produce the same id.
        super(String.valueOf(inSentenceRefs.hashCode()));

        sentenceRefs = inSentenceRefs;
        tracks = new ArrayList<Track>();
        container = new SentenceContainer(tracks, sentenceRefs);
    }

    @Override
    protected TrackGroup getTrackGroup() {
        return container;
    }

    @Override
    public boolean isBlockingLoad() {
        return true;
    }

    @Override
    protected void fetch() {
        // When offline, or when the reference list is null or empty, no request is sent and no
        // callback is made.
        if(AppPreferences.isOfflineMode()) {
            Log.w(TAG, "Cannot play The Sentence from offline mode.");
        } else if(sentenceRefs != null && !sentenceRefs.isEmpty()) {
            JustForYouParams myParams = new JustForYouParams(PreferencesStore.getUserId());
            // The list must hold at least four entries in the order place, activity, people,
            // genre, because index 3 is read unconditionally.
            myParams.setPlace(sentenceRefs.get(0).getId());
            myParams.setActivity(sentenceRefs.get(1).getId());
            myParams.setPeople(sentenceRefs.get(2).getId());
            myParams.setGenre(sentenceRefs.get(3).getId());
            myParams.setTimeZone(Utils.getTimezoneOffset());
            ApiRegistryProvider.getRegistry()
                    .getApi(DiscoveryApi.class)
                    .getTheSentence(myParams, new SentenceTracksCallback(this))
                    .execute(getRequestHandler());
        }
    }

    @Override
    public String getArtistId() {
        return null;
    }

    @Override
    public String getSort() {
        return null;
    }

    /**
     * Joins the four reference ids with commas in place, activity, people, genre order and records
     * the result as a sentence-created event. For example, ids p, a, g and m give "p,a,g,m". Like
     * fetch, it needs at least four references.
     */
    final void reportSentenceCreated() {

        String containerId = String.format(
                "%s,%s,%s,%s",
                sentenceRefs.get(0).getId(),
                sentenceRefs.get(1).getId(),
                sentenceRefs.get(2).getId(),
                sentenceRefs.get(3).getId());

        SentenceEvent event = new SentenceEvent(Event.EventType.SENTENCE_CREATE, Event.TargetType.SENTENCE, containerId, null);
        EventTracker.getInstance().recordEvent(event);
    }
}
