package com.talmera.android.client.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.home.views.HomescreenAlbumModuleView;
import com.talmera.android.client.home.views.HomescreenPlaylistModuleView;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Playlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 8: the main screen opens on Just for You, which shows what the server recommends to the
 * user: its top picks in the featured carousel, the next albums and playlists in the rows; tapping
 * an album opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeFragmentTest extends SignedInHost {

    @Test
    public void showsTheServersRecommendationsAndOpensOne() throws Exception {
        HomeFragment home = (HomeFragment) SignedInHost.shownPage(main);
        final JustForYouFragment justForYou = SignedInHost.child(home, JustForYouFragment.class);
        SignedInHost.waitUntil(() -> justForYou.adapter.getCount() > 0, 10000);

        // Everything the server recommends to the user, in its order.
        JsonArray recommendations = SignedInHost.get(server,
                "/api/users/" + server.findUserId("demo") + "/recs/just_for_you?time_zone=%2B0000&limit=100")
                .getAsJsonArray("data");

        // The top recommendation leads the featured carousel.
        assertTrue(SignedInHost.showsText(justForYou.featuredView, title(recommendations.get(0))));

        // The first row holds the first two albums and the first playlist after the top picks.
        List<JsonObject> albums = new ArrayList<JsonObject>();
        JsonObject playlist = null;
        for (int i = JustForYouFragment.FEATURED_COUNT; i < recommendations.size(); i++) {
            JsonObject recommendation = recommendations.get(i).getAsJsonObject();
            String type = recommendation.getAsJsonObject("content").get("type").getAsString();
            if (type.equals("album") && albums.size() < 2) {
                albums.add(recommendation);
            } else if (type.equals("playlist") && playlist == null) {
                playlist = recommendation;
            }
        }
        ListView list = (ListView) justForYou.getView().findViewById(R.id.just_for_you_list);
        View row = justForYou.adapter.getView(0, null, list);
        HomescreenAlbumModuleView firstAlbum = (HomescreenAlbumModuleView) row.findViewById(R.id.home_album_item1);
        HomescreenAlbumModuleView secondAlbum = (HomescreenAlbumModuleView) row.findViewById(R.id.home_album_item2);
        HomescreenPlaylistModuleView playlistModule = (HomescreenPlaylistModuleView) row.findViewById(R.id.homescreen_module_playlist_layout1);
        assertEquals(title(albums.get(0)), firstAlbum.getTitle().getText().toString());
        assertEquals(albums.get(0).getAsJsonArray("blurb").get(0).getAsString(), firstAlbum.getSurfacingReason().getText().toString());
        assertEquals(title(albums.get(1)), secondAlbum.getTitle().getText().toString());
        assertEquals(title(playlist), playlistModule.getTitle().getText().toString());

        // A row reused for another playlist before the first one's featured artists arrive keeps
        // the subtitle of the playlist it shows.
        final Playlist shown = justForYou.adapter.getItemAt(0).playlist;
        final Playlist loading = justForYou.adapter.getItemAt(1).playlist;
        SignedInHost.waitUntil(() -> shown.getDescription() != null && !shown.getDescription().isEmpty(), 10000);
        loading.setDescription(null);
        View reused = justForYou.adapter.getView(1, null, list);
        justForYou.adapter.getView(0, reused, list);
        SignedInHost.waitUntil(() -> loading.getDescription() != null, 10000);
        TextView subtitle = ((HomescreenPlaylistModuleView) reused.findViewById(R.id.homescreen_module_playlist_layout1)).getFeaturedArtists();
        assertEquals(shown.getDescription(), subtitle.getText().toString());

        // Tapping the album opens its page.
        firstAlbum.performClick();
        SignedInHost.waitUntil(() -> SignedInHost.shownPage(main) instanceof AlbumFragment, 5000);
        Album opened = SignedInHost.shownPage(main).getArguments().getParcelable(ExtraKey.TRACK_GROUP.toString());
        assertEquals(albums.get(0).getAsJsonObject("content").get("id").getAsString(), opened.getId());
    }

    private static String title(JsonElement recommendation) {
        JsonObject content = recommendation.getAsJsonObject().getAsJsonObject("content");
        return content.has("title") ? content.get("title").getAsString() : content.get("name").getAsString();
    }
}
