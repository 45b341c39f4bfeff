/*
 * Signs the demo user in, then checks each link in four steps. It builds a VIEW intent and
 * resolves it through the package manager, which proves the manifest routes it to
 * MainBeatsActivity. It then launches that activity with the intent and waits for the page type
 * the link names. Where a text is given, it also waits for that text on the page. Album, playlist
 * and artist links expect their page and its name; a path with an unknown first segment expects
 * the home page and no text.
 */
package com.talmera.android.client.navigation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.home.discover.HomeFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 41: a VIEW link with the app's scheme reaches the main screen through the manifest's filter,
 * and opens the page DeepLinkParser reads from its path; a path it doesn't know opens the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeepLinkTest extends AppHost {


    @Before
    public void setUp() throws Exception {
        SignedInHost.signIn("demo", "demo1234");
    }

    @Test
    public void linksOpenTheirPagesAndUnknownOnesTheHomePage() throws Exception {
        open("talmera://app/albums/al1", AlbumFragment.class, "Harbour Lights");
        open("talmera://app/playlists/pl1", PlaylistDetailFragment.class, "Rock Essentials");
        open("talmera://app/artists/ar1", ArtistProfileFragment.class, "The Lanterns");
        // A null text skips the content wait; for the home page only the page type is checked.
        open("talmera://app/nowhere/here", HomeFragment.class, null);
    }

    private void open(String link, Class<? extends Fragment> page, String shows) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity gives null when no filter matches, and the next line would then fail
        // with a NullPointerException.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(MainBeatsActivity.class.getName(), target.activityInfo.name);
        // The resolved component is set explicitly, so the launch uses exactly the activity the
        // filter chose.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);

        MainBeatsActivity main = (MainBeatsActivity) AppHost.launch(view);
        // The page type is checked within 5000 ms. Its content comes from the server, so that wait
        // gets 10000 ms.
        SignedInHost.waitUntil(() -> page.isInstance(SignedInHost.shownPage(main)), 5000);
        if (shows != null) {
            SignedInHost.waitUntil(() -> SignedInHost.showsText(SignedInHost.shownPage(main).getView(), shows), 10000);
        }
    }
}
