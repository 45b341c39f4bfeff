/*
 * Stand-in for the product's API server, written for local runs and tests: My Music (a per-user
 * set of tracks; adding an album, artist or playlist adds its tracks) and ratings (love = 1,
 * hate = 0) of tracks and other objects.
 */
package com.talmera.stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LibraryRoutes {

    static void register(Router rt, Store s) {
        rt.get("/api/users/:user_id/mymusic/tracks", r -> {
            Store.User u = r.me(r.id(":user_id"));
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Long> e : s.library(u.id).entrySet()) {
                list.add(mine(s.track(e.getKey(), u), "mymusic_track", e.getValue()));
            }
            return Store.page(newestFirst(list, r), r);
        });
        rt.get("/api/users/:user_id/mymusic/albums", r -> {
            Store.User u = r.me(r.id(":user_id"));
            return Store.page(newestFirst(albums(s, u, null), r), r);
        });
        rt.get("/api/users/:user_id/mymusic/artists", r -> {
            Store.User u = r.me(r.id(":user_id"));
            Map<String, List<String>> byArtist = new LinkedHashMap<>();
            Map<String, Long> added = new HashMap<>();
            for (Map.Entry<String, Long> e : s.library(u.id).entrySet()) {
                String artist = Store.str(s.tracks.get(e.getKey()), "artist");
                byArtist.computeIfAbsent(artist, k -> new ArrayList<>()).add(e.getKey());
                added.merge(artist, e.getValue(), Math::max);
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : byArtist.entrySet()) {
                JsonObject o = s.artist(e.getKey(), u);
                o.addProperty("total_tracks", e.getValue().size());
                o.addProperty("total_albums", albums(s, u, e.getKey()).size());
                o.addProperty("added_at", added.get(e.getKey()));
                list.add(o);
            }
            if (r.p("order_by") == null) {
                Store.order(list, "name asc");
            }
            return Store.page(list, r);
        });
        rt.get("/api/users/:user_id/mymusic/:id/tracks", r -> {
            Store.User u = r.me(r.id(":user_id"));
            String id = r.id(":id");
            String type = Store.typeOf(id);
            if (!s.exists(id) || !("album".equals(type) || "artist".equals(type))) {
                throw Router.ApiError.notFound(id);
            }
            List<JsonObject> list = new ArrayList<>();
            Map<String, Long> lib = s.library(u.id);
            for (String t : s.tracksOf(id)) {
                if (lib.containsKey(t)) {
                    list.add(mine(s.track(t, u), "mymusic_track", lib.get(t)));
                }
            }
            return Store.page(list, r);
        });
        rt.get("/api/users/:user_id/mymusic/:id/albums", r -> {
            Store.User u = r.me(r.id(":user_id"));
            String id = r.id(":id");
            if (!s.artists.containsKey(id)) {
                throw Router.ApiError.notFound(id);
            }
            return Store.page(albums(s, u, id), r);
        });
        rt.get("/api/users/:user_id/mymusic/:id", r -> {
            Store.User u = r.me(r.id(":user_id"));
            String id = r.id(":id");
            List<String> all = s.tracksOf(id);
            if (all == null) {
                throw Router.ApiError.notFound(id);
            }
            Map<String, Long> lib = s.library(u.id);
            int have = 0;
            long added = 0;
            for (String t : all) {
                if (lib.containsKey(t)) {
                    have++;
                    added = Math.max(added, lib.get(t));
                }
            }
            if (have == 0) {
                throw Router.ApiError.notFound(id + " in My Music");
            }
            String type = Store.typeOf(id);
            JsonObject o = mine(s.any(id, u), type.equals("artist") ? "artist" : "mymusic_" + type, added);
            o.addProperty("total_tracks", all.size());
            o.addProperty("mymusic_track_count", have);
            return Store.single(o);
        });
        rt.put("/api/users/:user_id/mymusic/:id", r -> {
            Store.User u = r.me(r.id(":user_id"));
            List<String> ids = s.tracksOf(r.id(":id"));
            if (ids == null) {
                throw Router.ApiError.notFound(r.id(":id"));
            }
            long now = Store.now();
            for (String t : ids) {
                s.library(u.id).putIfAbsent(t, now);
            }
            return Store.ok("Added to My Music.");
        });
        rt.delete("/api/users/:user_id/mymusic/:id", r -> {
            Store.User u = r.me(r.id(":user_id"));
            remove(s, u, r.id(":id"));
            return Store.ok("Removed from My Music.");
        });
        rt.delete("/api/users/:user_id/mymusic", r -> {
            Store.User u = r.me(r.id(":user_id"));
            for (String id : r.list("ids")) {
                remove(s, u, id);
            }
            return Store.ok("Removed from My Music.");
        });

        rt.get("/api/users/:user_id/ratings/:id", r -> Store.single(rating(s, r.me(r.id(":user_id")), rated(s, r))));
        rt.put("/api/users/:user_id/ratings/:id", r -> {
            Store.User u = r.me(r.id(":user_id"));
            String id = rated(s, r);
            String v = r.need("rating");
            if (!v.equals("1") && !v.equals("0")) {
                throw Router.ApiError.bad("InvalidArgument", "rating must be 1 (love) or 0 (hate)");
            }
            s.ratings.computeIfAbsent(u.id, k -> new HashMap<>()).put(id, Integer.parseInt(v));
            return Store.single(rating(s, u, id));
        });
        rt.delete("/api/users/:user_id/ratings/:id", r -> {
            Store.User u = r.me(r.id(":user_id"));
            s.ratings.computeIfAbsent(u.id, k -> new HashMap<>()).remove(rated(s, r));
            return Store.ok();
        });
    }

    private static JsonObject mine(JsonObject o, String type, long addedAt) {
        o.addProperty("type", type);
        o.addProperty("added_at", addedAt);
        return o;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, Router.Req r) {
        if (r.p("order_by") == null) {
            Store.order(list, "added_at desc");
        }
        return list;
    }

    /** The albums with tracks in the user's My Music (of one artist when given). */
    private static List<JsonObject> albums(Store s, Store.User u, String artist) {
        Map<String, Integer> count = new LinkedHashMap<>();
        Map<String, Long> added = new HashMap<>();
        for (Map.Entry<String, Long> e : s.library(u.id).entrySet()) {
            JsonObject t = s.tracks.get(e.getKey());
            if (artist == null || artist.equals(Store.str(t, "artist"))) {
                count.merge(Store.str(t, "album"), 1, Integer::sum);
                added.merge(Store.str(t, "album"), e.getValue(), Math::max);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            JsonObject o = mine(s.album(e.getKey(), u), "mymusic_album", added.get(e.getKey()));
            o.addProperty("mymusic_track_count", e.getValue());
            list.add(o);
        }
        return list;
    }

    private static void remove(Store s, Store.User u, String id) {
        List<String> ids = s.tracksOf(id);
        if (ids != null) {
            s.library(u.id).keySet().removeAll(ids);
        }
    }

    private static String rated(Store s, Router.Req r) {
        String id = r.id(":id");
        if (!s.exists(id)) {
            throw Router.ApiError.notFound(id);
        }
        return id;
    }

    /** A Rating: the object's id and type, rating 1/0 (absent when none) and rating_type LOVE/HATE/NONE. */
    private static JsonObject rating(Store s, Store.User u, String id) {
        Integer v = s.rating(u, id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", Store.typeOf(id));
        if (v != null) {
            o.addProperty("rating", v);
        }
        o.addProperty("rating_type", v == null ? "NONE" : v == 1 ? "LOVE" : "HATE");
        return o;
    }

    private LibraryRoutes() {
    }
}
