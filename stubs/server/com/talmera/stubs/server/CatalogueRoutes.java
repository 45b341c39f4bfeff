/*
 * Stand-in for the product's API server, written for local runs and tests: catalogue reads
 * (tracks, albums, artists, genres, curators, activities, artist promotions) with paging, order_by
 * and filters, and search (federated, predictive, by type) over the catalogue and the users.
 */
package com.talmera.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CatalogueRoutes {

    static void register(Router rt, Store s) {
        rt.get("/api/tracks/:id", r -> Store.single(s.track(need(s.tracks.containsKey(r.id(":id")), r.id(":id")), r.caller)));

        rt.get("/api/albums/:id", r -> Store.single(s.album(album(s, r), r.caller)));
        rt.get("/api/albums/:id/tracks", r -> tracks(s, r, s.albumTracks(album(s, r))));
        rt.get("/api/albums/:id/companion_albums", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : Store.arr(s.albums.get(album(s, r)), "companions")) {
                list.add(s.album(c.getAsString(), r.caller));
            }
            return Store.page(list, r);
        });

        rt.get("/api/artists", r -> {
            List<String> ids = r.list("ids").isEmpty() ? new ArrayList<>(s.artists.keySet()) : r.list("ids");
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids) {
                if (s.artists.containsKey(id)) {
                    list.add(s.artist(id, r.caller));
                }
            }
            return Store.page(list, r);
        });
        rt.get("/api/artists/:id", r -> Store.single(s.artist(artist(s, r), r.caller)));
        rt.get("/api/artists/:id/albums", r -> albums(s, r, s.artistAlbums(artist(s, r))));
        rt.get("/api/artists/:id/tracks", r -> tracks(s, r, s.artistTracks(artist(s, r))));
        rt.get("/api/artists/:id/similars", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Store.arr(s.artists.get(artist(s, r)), "similars")) {
                list.add(s.artist(e.getAsString(), r.caller));
            }
            return Store.page(list, r);
        });
        rt.get("/api/artists/:id/essential_albums", r -> {
            List<String> ids = s.artistAlbums(artist(s, r));
            ids.removeIf(a -> !Store.bool(s.albums.get(a), "essential"));
            return albums(s, r, ids);
        });
        rt.get("/api/artists/:id/editorial_playlists", r -> {
            Set<String> mine = new LinkedHashSet<>(s.artistTracks(artist(s, r)));
            List<JsonObject> list = new ArrayList<>();
            for (Store.Playlist p : s.playlists.values()) {
                if (s.curators.containsKey(p.owner) && s.visible(p, r.caller) && p.tracks.stream().anyMatch(mine::contains)) {
                    list.add(s.playlist(p, r.caller));
                }
            }
            return Store.page(list, r);
        });
        rt.get("/api/artists/:id/bios", r -> Store.page(s.bios(artist(s, r), Store.str(s.artists.get(r.id(":id")), "bio")), r));
        rt.get("/api/topspin/artist/:artist_id/promotions", r -> {
            String id = r.id(":artist_id");
            need(s.artists.containsKey(id), id);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Store.arr(s.artists.get(id), "promotions")) {
                list.add(e.getAsJsonObject().deepCopy());
            }
            return Store.page(list, r);
        });

        rt.get("/api/genres", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : s.genres.keySet()) {
                list.add(s.genre(id));
            }
            return Store.page(list, r);
        });
        rt.get("/api/genres/:id", r -> Store.single(s.genre(genre(s, r))));
        rt.get("/api/genres/:id/bios", r -> {
            String id = genre(s, r);
            List<JsonObject> list = new ArrayList<>();
            list.add(s.bio(id, "long", Store.str(s.genres.get(id), "bio")));
            return Store.page(list, r);
        });
        rt.get("/api/genres/:id/featured", r -> multi(s, r, Store.arr(s.genres.get(genre(s, r)), "featured")));
        rt.get("/api/genres/:id/editors_picks", r -> multi(s, r, Store.arr(s.genres.get(genre(s, r)), "editors_picks")));
        rt.get("/api/genres/:id/new_releases", r -> {
            String id = genre(s, r);
            List<JsonObject> list = new ArrayList<>();
            for (String al : s.albums.keySet()) {
                if (id.equals(Store.str(s.albums.get(al), "genre"))) {
                    list.add(s.album(al, r.caller));
                }
            }
            Store.order(list, "release_date desc");
            return Store.page(list, r);
        });
        rt.get("/api/genres/:id/playlists", r -> {
            String id = genre(s, r);
            return playlists(s, r, p -> id.equals(p.genre));
        });

        rt.get("/api/curators", r -> {
            List<String> ids = r.list("ids").isEmpty() ? new ArrayList<>(s.curators.keySet()) : r.list("ids");
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids) {
                if (s.curators.containsKey(id)) {
                    list.add(s.curator(id));
                }
            }
            return Store.page(list, r);
        });
        rt.get("/api/curators/:curator_id", r -> Store.single(s.curator(curator(s, r))));
        rt.get("/api/curators/:curator_id/playlists", r -> {
            String id = curator(s, r);
            return playlists(s, r, p -> id.equals(p.owner));
        });
        rt.get("/api/curators/:curator_id/bios", r -> Store.page(s.bios(curator(s, r), Store.str(s.curators.get(r.id(":curator_id")), "bio")), r));

        rt.get("/api/activities", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : s.activities.keySet()) {
                list.add(s.activity(id));
            }
            return Store.page(list, r);
        });
        rt.get("/api/activities/:id/editorial_playlists", r -> {
            String id = need(s.activities.containsKey(r.id(":id")), r.id(":id"));
            return playlists(s, r, p -> id.equals(p.activity));
        });

        rt.get("/api/search", r -> {
            String type = r.p("type");
            if (type != null && type.endsWith("s")) {
                type = type.substring(0, type.length() - 1);
            }
            return Store.page(s.search(r.need("q"), type, false, r.caller), r);
        });
        rt.get("/api/search/predictive", r -> {
            List<JsonObject> found = s.search(r.need("q"), null, true, r.caller);
            // Suggestions are songs, albums, artists, playlists and genres: the types the app's
            // suggestion list has a label and icon for.
            found.removeIf(o -> "user".equals(Store.str(o, "result_type")) || "curator".equals(Store.str(o, "result_type")));
            if (r.p("limit") == null && found.size() > 10) {
                found = found.subList(0, 10);
            }
            return Store.page(found, r);
        });
        rt.get("/api/search/federated", r -> {
            String q = r.need("q");
            JsonObject o = new JsonObject();
            o.addProperty("id", "fs-" + Store.slug(q));
            o.addProperty("type", "federated_search_result");
            List<JsonObject> all = s.search(q, null, false, r.caller);
            JsonArray sequence = new JsonArray();
            for (JsonObject hit : all) {
                String key = Store.str(hit, "result_type") + "s";
                if (!sequence.contains(new JsonPrimitive(key))) {
                    sequence.add(key);
                }
            }
            o.add("sequence", sequence);
            for (String key : new String[]{"tracks", "albums", "artists", "users", "playlists", "genres", "curators"}) {
                JsonArray group = new JsonArray();
                for (JsonObject hit : all) {
                    if (key.equals(Store.str(hit, "result_type") + "s") && group.size() < 5) {
                        group.add(hit);
                    }
                }
                o.add(key, group);
            }
            return Store.single(o);
        });
    }

    interface PlaylistTest {
        boolean test(Store.Playlist p);
    }

    static Object playlists(Store s, Router.Req r, PlaylistTest test) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Playlist p : s.playlists.values()) {
            if (test.test(p) && s.visible(p, r.caller)) {
                list.add(s.playlist(p, r.caller));
            }
        }
        return Store.page(list, r);
    }

    static Object tracks(Store s, Router.Req r, List<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(s.track(id, r.caller));
        }
        return Store.page(list, r);
    }

    static Object albums(Store s, Router.Req r, List<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(s.album(id, r.caller));
        }
        return Store.page(list, r);
    }

    /** A MultiType collection: each item in its own shape, chosen by its "type". */
    static Object multi(Store s, Router.Req r, JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject o = s.any(e.getAsString(), r.caller);
            if (o != null && !(o.has("access") && !"public".equals(Store.str(o, "access")))) {
                list.add(o);
            }
        }
        return Store.page(list, r);
    }

    static String need(boolean found, String id) {
        if (!found) {
            throw Router.ApiError.notFound(id);
        }
        return id;
    }

    private static String album(Store s, Router.Req r) {
        return need(s.albums.containsKey(r.id(":id")), r.id(":id"));
    }

    private static String artist(Store s, Router.Req r) {
        return need(s.artists.containsKey(r.id(":id")), r.id(":id"));
    }

    private static String genre(Store s, Router.Req r) {
        return need(s.genres.containsKey(r.id(":id")), r.id(":id"));
    }

    private static String curator(Store s, Router.Req r) {
        return need(s.curators.containsKey(r.id(":curator_id")), r.id(":curator_id"));
    }

    private CatalogueRoutes() {
    }
}
