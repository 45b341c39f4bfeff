/*
 * Shares album al1 from its page. The album's share button opens the share screen, and once that
 * screen shows the album's title, its direct share button is tapped. The test expects the app to
 * start the Android chooser wrapping a send intent whose subject, sentence and link are checked.
 * Earlier started intents are cleared first, so the intent read is the share.
 */
package com.talmera.android.client.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.AlbumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 30: the share screen's action bar button asks the server for a link to the album and hands
 * it, with the album's sentence, to the Android share sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareContentFragmentTest extends SignedInHost {

    @Test
    public void shareSheetCarriesTheAlbumAndItsLink() throws Exception {
        AlbumFragment album = SignedInHost.openPage(main, AlbumFragment.class, "al1");
        // A non-null trackGroup means the album has loaded, so its share button is in place.
        SignedInHost.waitUntil(() -> album.trackGroup != null, 10000);
        album.getView().findViewById(R.id.track_container_cta_menu).findViewById(R.id.button_share).performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof ShareContentFragment, 5000);
        // The title appearing shows that the share screen has its album before the share starts.
        SignedInHost.waitUntil(() -> SignedInHost.showsText(SignedInHost.shownPage(main).getView(), "Harbour Lights"), 5000);
        // Clearing the queue ensures the next started intent read is the chooser, not an activity
        // started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        main.findViewById(R.id.direct_share_button).performClick();
        // peekNextStartedActivity waits without consuming the intent, which getNextStartedActivity
        // then takes.
        SignedInHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Shared album", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Listen to the album Harbour Lights by "));
        // The link must come from the test server, under its base URL's "/s/" path.
        assertTrue(text, text.contains(server.getBaseUrl() + "/s/"));
    }
}
