/*
 * Base class and static helpers for the download tests. The static methods sign in, open an album
 * or playlist page and reach the download row through the page's add button. They also locate
 * stored track files and drive the drawer and list rows. Pages are returned only after their
 * tracks load, and storage is judged by file length. So a test can chain the helpers without
 * adding its own waits, except where it needs a specific count or state.
 */
package com.talmera.android.client.downloadmanager.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.views.CTAMenu;
import com.talmera.android.client.common.views.CTAMoreOptionsMenu;
import com.talmera.android.client.common.views.OptionsMenuDownloadRow;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.BaseContainerFragment;
import com.talmera.android.client.detail.fragments.CTAMenuFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.android.client.settings.fragments.GeneralSettingsFragment;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * What the download tests share: an album's page and the download row of its menu, the drawer's
 * rows, offline mode from the settings, and the files the downloads are stored in. A test that
 * extends it has the server (AppHost) and the external storage mounted for each of its tests.
 */
public class DownloadHost extends AppHost {

    /** The tracks of the catalogue's album al1, in album order. */
    public static final String[] ALBUM_TRACKS = {"tr1", "tr2", "tr3", "tr4"};

    /**
     * Protected, so only subclasses create it; every helper is static and needs no instance.
     */
    protected DownloadHost() {
    }

    /**
     * JUnit runs it before each test of every subclass, setting Robolectric's external storage
     * state to mounted before any download code reads it.
     */
    @Before
    public void mountTheExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Signs the demo user in and stores album al1 from its page's menu; returns the main screen
     * once all its tracks are stored.
     */
    public static MainBeatsActivity signInWithAlbumStored() throws Exception {
        MainBeatsActivity main = SignedInHost.signIn("demo", "demo1234");
        openDownloadRow(openAlbum(main, "al1")).getDownloadButton().performClick();
        // albumStored only looks at file lengths; the second wait also needs tr4, the last track,
        // recorded offline by TrackQueueManager, since a file and its record are checked
        // separately.
        SignedInHost.waitUntil(DownloadHost::albumStored, 20000);
        SignedInHost.waitUntil(() -> TrackQueueManager.isTrackOffline(main, "tr4", false), 10000);
        return main;
    }

    /** Opens the album's page, as a link to it does, and waits for its tracks. */
    public static AlbumFragment openAlbum(MainBeatsActivity main, String albumId) throws Exception {
        return (AlbumFragment) openPage(main, AlbumFragment.class, albumId);
    }

    /** Opens an album's or a playlist's page, as a link to it does, and waits for its tracks. */
    public static BaseContainerFragment openPage(final MainBeatsActivity main,
            final Class<? extends BaseContainerFragment> type, String id) throws Exception {
        final BaseContainerFragment page = SignedInHost.openPage(main, type, id);
        // Any track count above zero is enough here, unlike the tests' own helpers, which wait for
        // an exact count.
        SignedInHost.waitUntil(() -> page.adapter.getCount() > 0 && page.trackGroup != null, 10000);
        return page;
    }

    /** Opens the page's menu from its add button and returns the menu's download row. */
    public static OptionsMenuDownloadRow openDownloadRow(BaseContainerFragment page) throws Exception {
        // The add button of the page's CTA bar opens the more-options menu; that menu's third row
        // wrapper is the download row, cast as such.
        CTAMenuFragment menu = SignedInHost.openMoreOptions(page,
                ((CTAMenu) page.getView().findViewById(R.id.track_container_cta_menu)).getAddButton());
        CTAMoreOptionsMenu options = (CTAMoreOptionsMenu) menu.getView().findViewById(R.id.cta_moreoptions_menu);
        return (OptionsMenuDownloadRow) options.findViewById(R.id.music_object_overflow_menu_third_row_wrapper);
    }

    /** What the download row says. */
    public static String rowText(OptionsMenuDownloadRow row) {
        return ((TextView) row.findViewById(R.id.options_menu_download_textview)).getText().toString();
    }

    /** The file a downloaded track is stored in (track id and the server's bitrate). */
    public static File storedFile(String trackId) throws IOException {
        // For tr1 the file is tr1.64 in the OFFLINE_INTERNAL directory; every track uses the same
        // suffix.
        return new File(OfflineStorage.getDirectoryFor(StorageLocation.OFFLINE_INTERNAL), trackId + ".64");
    }

    /** Whether every track of the album is stored. */
    public static boolean albumStored() throws IOException {
        for (String id : ALBUM_TRACKS) {
            // length() is 0 for a missing file too, so a file not yet created counts as not
            // stored; all four must be non-empty for true.
            if (storedFile(id).length() == 0) {
                return false;
            }
        }
        return true;
    }

    /** Lets Robolectric's media player play the stored files of the album's tracks. */
    public static void playableWhenStored() throws IOException {
        for (String id : ALBUM_TRACKS) {
            // Robolectric's media player plays only data sources it has info for; each stored path
            // gets a 30000 ms duration and no preparation delay, so this must be called before
            // playback starts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(storedFile(id).getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
    }

    /** Turns offline mode on with the switch of the settings list. */
    public static void goOffline(MainBeatsActivity main) throws Exception {
        GeneralSettingsFragment settings = (GeneralSettingsFragment) SettingsHost.openSettings(main);
        Preference offline = settings.findPreference(settings.getString(R.string.settings_offline_mode));
        // The switch inside the offline row is clicked, not the row itself.
        SettingsHost.row(settings.getListView(), offline).findViewById(R.id.beats_switch).performClick();
        AppHost.run(1000);
    }

    /**
     * Opens the navigation drawer and lets it slide open, frame by frame, as the screen draws it.
     */
    public static void openDrawer(MainBeatsActivity main) throws InterruptedException {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(main.findViewById(R.id.drawer_container));
        // At most 50 steps of 20 ms of looper time, 1000 ms in all; each step advances the main
        // looper and lets the drawer compute its next scroll position, stopping early once the
        // drawer reports open.
        for (int frame = 0; frame < 50 && !drawer.isDrawerOpen(main.findViewById(R.id.drawer_container)); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // Runs the app a little longer after the slide, whether or not the drawer reported open
        // within the steps.
        AppHost.run(200);
    }

    /** The titles of the drawer's rows (the offline switch's row has none). */
    public static String drawerTitles(MainBeatsActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        ListAdapter adapter = drawer.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = (TextView) adapter.getView(i, null, drawer).findViewById(R.id.tv_item_name);
            // Rows without a title view add "-", and every entry ends with '|'; an offline switch
            // followed by four titled rows gives "-|Home|My Playlists|My Library|Settings|".
            titles.append(title == null ? "-" : title.getText()).append('|');
        }
        return titles.toString();
    }

    /** The first view of the type under the given one, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order, with the view itself checked first, so a match at the top is
        // returned before any of its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list whose view shows the text, bound as the list shows it, or null. */
    public static View rowShowing(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build and bind a new row each time, so the view
            // returned is not the one on screen.
            View row = adapter.getView(i, null, list);
            if (SignedInHost.showsText(row, text)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the row of the list that shows the text, as a tap on the list does. */
    public static void tapRowShowing(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (SignedInHost.showsText(row, text)) {
                // performItemClick hands the row, its position and the adapter's item id to the
                // list's item click listener, as a real tap does.
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        // Unlike rowShowing, a missing row fails the test at once.
        throw new AssertionError("no row shows " + text);
    }
}
