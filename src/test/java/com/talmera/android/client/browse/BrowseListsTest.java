/*
 * Each test starts a stub API server, or builds one from an edited catalogue, points the app's
 * settings at it and signs in the demo user. It then opens a Browse tile through BrowseHost and
 * compares the rows against the server's catalogue. The activity tests go one level deeper into an
 * activity's playlists and its sort bar. The last two cover an empty playlist list and a server
 * stopped after sign-in. tearDown stops whichever server the test started.
 */
package com.talmera.android.client.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.stubs.server.ApiServer;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 10: from the drawer's Browse, the genres, curators and activities the server lists, an
 * activity's playlists; an empty list shows its empty state and a failed load its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BrowseListsTest {

    /**
     * Set by signIn, so tearDown can stop the server each test used.
     */
    private ApiServer server;
    private MainBeatsActivity main;

    private void signIn(ApiServer apiServer) throws Exception {
        server = apiServer;
        // Must come before signing in, so the login request goes to this server.
        AppHost.pointServerSettings(server);
        main = SignedInHost.signIn("demo", "demo1234");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void genresFromTheServer() throws Exception {
        signIn(AppHost.startServer());

        // The returned page's type shows that the tile routes to the genres page.
        assertTrue(BrowseHost.openTile(main, "GENRES") instanceof BrowseGenresFragment);
        ListView list = BrowseHost.waitForRows(main, 4);
        assertEquals(Arrays.asList("Rock", "Electronic", "Jazz", "Hip-Hop"), BrowseHost.texts(list, R.id.title));
        // The username column shows each genre's name in lower case after an "@", e.g. Hip-Hop
        // becomes @hip-hop.
        assertEquals(Arrays.asList("@rock", "@electronic", "@jazz", "@hip-hop"), BrowseHost.texts(list, R.id.username));
    }

    @Test
    public void curatorsFromTheServer() throws Exception {
        signIn(AppHost.startServer());

        assertTrue(BrowseHost.openTile(main, "CURATORS") instanceof BrowseCuratorsFragment);
        ListView list = BrowseHost.waitForRows(main, 3);
        assertEquals(Arrays.asList("Night Owl Radio", "The Crate Diggers", "Studio Notes"), BrowseHost.texts(list, R.id.title));
        // The demo user follows Night Owl Radio.
        assertEquals(Arrays.asList("2 playlists · 1 followers", "2 playlists · 0 followers", "2 playlists · 0 followers"),
                BrowseHost.texts(list, R.id.followers));
        // Only the first curator's row is checked for a visible verified badge.
        assertEquals(View.VISIBLE, BrowseHost.rows(list).getView(0, null, list).findViewById(R.id.verified_badge).getVisibility());
    }

    @Test
    public void activitiesAndTheirPlaylists() throws Exception {
        signIn(AppHost.startServer());

        assertTrue(BrowseHost.openTile(main, "ACTIVITIES") instanceof BrowseActivitiesFragment);
        ListView list = BrowseHost.waitForRows(main, 3);
        assertEquals(Arrays.asList("Workout", "Focus", "Dinner Party"), BrowseHost.texts(list, R.id.title));
        assertEquals(Arrays.asList("2 Playlists", "2 Playlists", "2 Playlists"), BrowseHost.texts(list, R.id.playlist_count));

        // Focus: its editorial playlists, newest first.
        BrowseHost.tapRow(list, 1);
        assertTrue(SignedInHost.shownPage(main) instanceof ActivityPlaylistsFragment);
        // waitForRows reads whichever page is shown now, so this is the playlists page's list, not
        // the activities list.
        list = BrowseHost.waitForRows(main, 2);
        assertEquals(Arrays.asList("Late Night Electronic", "Deep Focus"), BrowseHost.texts(list, R.id.my_playlists_name));
    }

    @Test
    public void sortAndFilterOfAnActivitysPlaylists() throws Exception {
        signIn(AppHost.startServer());
        BrowseHost.openTile(main, "ACTIVITIES");
        BrowseHost.tapRow(BrowseHost.waitForRows(main, 3), 1);
        ListView list = BrowseHost.waitForRows(main, 2);
        // The sort bar is part of the page's view, while the filter button is on the activity's
        // toolbar.
        View sortBar = SignedInHost.shownPage(main).getView().findViewById(R.id.browse_activities_sort_view);

        // Newest first until the user picks another order; the sort bar stays closed.
        assertEquals(Arrays.asList("Late Night Electronic", "Deep Focus"), BrowseHost.texts(list, R.id.my_playlists_name));
        assertEquals(View.GONE, sortBar.getVisibility());

        // The filter button opens the sort bar, with the current order selected.
        main.findViewById(R.id.filter_menu_button).performClick();
        AppHost.run(1000);
        assertEquals(View.VISIBLE, sortBar.getVisibility());
        // findText returns the toggle itself, so its checked state is the order currently
        // selected.
        assertTrue(((ToggleButton) SignedInHost.findText(sortBar, "Newest")).isChecked());

        // Featured reloads the list in its order (by name) and closes the bar.
        SignedInHost.findText(sortBar, "Featured").performClick();
        // The list is re-read on each poll because the reload replaces its rows. By name, Deep
        // Focus sorts before Late Night Electronic, the reverse of newest first.
        SignedInHost.waitUntil(() -> BrowseHost.texts(BrowseHost.waitForRows(main, 2), R.id.my_playlists_name)
                .equals(Arrays.asList("Deep Focus", "Late Night Electronic")), 20000);
        // Gives the bar time to close before its visibility is read.
        AppHost.run(1000);
        assertEquals(View.GONE, sortBar.getVisibility());

        // The filter button toggles: open, then closed again.
        main.findViewById(R.id.filter_menu_button).performClick();
        AppHost.run(1000);
        assertEquals(View.VISIBLE, sortBar.getVisibility());
        main.findViewById(R.id.filter_menu_button).performClick();
        AppHost.run(1000);
        assertEquals(View.GONE, sortBar.getVisibility());
    }

    @Test
    public void anActivityWithoutPlaylistsShowsItsEmptyState() throws Exception {
        // The catalogue with one more activity, that no playlist is made for.
        JsonObject catalogue;
        // The path is relative to the working directory; the lenient reader also accepts JSON that
        // is not strictly valid.
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/com/talmera/stubs/server/catalogue.json"))) {
            JsonReader reader = new JsonReader(in);
            reader.setLenient(true);
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // An activity id that no playlist in the catalogue refers to.
        JsonObject sleep = new JsonObject();
        sleep.addProperty("id", "ac4");
        sleep.addProperty("name", "Sleep");
        catalogue.getAsJsonArray("activities").add(sleep);
        // The edited catalogue goes to a temporary file, leaving the shared catalogue unchanged
        // for the other tests.
        Path data = Files.createTempFile("catalogue", ".json");
        Files.write(data, catalogue.toString().getBytes(StandardCharsets.UTF_8));
        signIn(new ApiServer(0, data).start());

        BrowseHost.openTile(main, "ACTIVITIES");
        // Four rows now; Sleep comes last, at index 3.
        ListView list = BrowseHost.waitForRows(main, 4);
        assertEquals("0 Playlists", BrowseHost.texts(list, R.id.playlist_count).get(3));
        BrowseHost.tapRow(list, 3);
        // Waits for the empty state's title, then checks its second line.
        SignedInHost.waitUntil(() -> SignedInHost.showsText(SignedInHost.shownPage(main).getView(),
                "No playlists for this activity yet"), 20000);
        assertTrue(SignedInHost.showsText(SignedInHost.shownPage(main).getView(), "Check back soon"));
    }

    @Test
    public void aFailedLoadShowsItsMessage() throws Exception {
        signIn(AppHost.startServer());
        // Stopping the server after sign-in makes the curators request fail while the app still
        // holds a login.
        server.stop();

        BrowseHost.openTile(main, "CURATORS");
        // The long limit leaves room for the failing request to end and the error view to show.
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main).getView()
                .findViewById(R.id.empty_state_error_view).isShown(), 60000);
        Fragment page = SignedInHost.shownPage(main);
        TextView message = (TextView) page.getView().findViewById(R.id.empty_state_error_text);
        assertEquals("Curators failed to load", message.getText().toString());
        // The error text is drawn in the default dark text colour.
        assertEquals(main.getResources().getColor(R.color.default_dark_text), message.getCurrentTextColor());
    }
}
