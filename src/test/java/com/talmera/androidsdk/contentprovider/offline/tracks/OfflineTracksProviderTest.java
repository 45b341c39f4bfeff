/*
 * Inserts one Track through MediaApi.insertTrack and reads it back with getTracks run offline.
 * Both calls execute on SdkServer's spice manager and are awaited with SdkServer.await. setUp only
 * binds the cache service and never calls start, so no server config or session is involved.
 * tearDown stops the spice manager so the next test binds afresh.
 */
package com.talmera.androidsdk.contentprovider.offline.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talmera.androidsdk.SdkServer;
import com.talmera.androidsdk.SdkServer.Result;
import com.talmera.androidsdk.SdkTestApplication;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.services.ServiceLocator;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A downloaded track goes into the track queue of the manifest's offline provider and comes back
 * from the offline song list, both through the media API as the app calls it; no server involved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkTestApplication.class)
public class OfflineTracksProviderTest {

    @Before
    public void setUp() {
        // The binding must be in place before the first execute, since the spice manager binds to
        // the cache service.
        SdkServer.bindCacheService();
    }

    @After
    public void tearDown() {
        SdkServer.stop();
    }

    @Test
    public void insertedTrackIsListedOffline() {
        Track track = new Track();
        track.setId("tr1");
        track.setTitle("First Light");
        track.setDuration(27);
        track.setStorageType(Track.StorageType.MUSIC);
        MediaApi media = ServiceLocator.getInstance().get(MediaApi.class);

        Result<Boolean> inserted = new Result<Boolean>();
        media.insertTrack(track, inserted).execute(SdkServer.spiceManager());
        // The error is checked first, so a failure is reported before the value check.
        SdkServer.await(inserted);
        assertNull(inserted.error);
        // value is a Boolean, and assertTrue unboxes it, so a null would throw
        // NullPointerException rather than fail the assertion.
        assertTrue(inserted.value);

        Result<TracksResponse> listed = new Result<TracksResponse>();
        // The listing runs with executeOffline, so the track it returns must come from the insert
        // above.
        media.getTracks(listed, SortOrder.TITLE, false).executeOffline(SdkServer.spiceManager());
        SdkServer.await(listed);
        assertNull(listed.error);
        // Exactly one track is expected, namely the one inserted above.
        assertEquals(1, listed.value.getData().size());
        assertEquals("tr1", listed.value.getData().get(0).getId());
        assertEquals("First Light", listed.value.getData().get(0).getTitle());
        // The duration set above, 27, must survive the round trip unchanged.
        assertEquals(27, listed.value.getData().get(0).getDuration());
    }
}
