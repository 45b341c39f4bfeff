/*
 * Stand-in for the product's API server, written for local runs and tests: playlists (read,
 * create, update, delete, track list append and reorder, subscribers, artists), a user's playlists
 * and playlist subscriptions (check, subscribe, unsubscribe, bulk unsubscribe).
 */
package com.talmera.stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PlaylistRoutes {

    static void register(Router rt, Store s) {
        rt.get("/api/playlists/:id", r -> Store.single(s.playlist(visible(s, r, r.id(":id")), r.caller)));
        rt.get("/api/playlists/:id/tracks", r -> CatalogueRoutes.tracks(s, r, visible(s, r, r.id(":id")).tracks));
        rt.post("/api/playlists/:id/tracks", r -> {
            Store.Playlist p = owned(s, r);
            p.tracks.addAll(trackIds(s, r));
            p.updated = Store.now();
            return Store.ok();
        });
        rt.put("/api/playlists/:id/tracks", r -> {
            Store.Playlist p = owned(s, r);
            List<String> ids = trackIds(s, r);
            p.tracks.clear();
            p.tracks.addAll(ids);
            p.updated = Store.now();
            return Store.ok();
        });
        rt.post("/api/playlists", r -> {
            Store.User u = r.user();
            Store.Playlist p = new Store.Playlist();
            p.id = s.next("pl");
            p.owner = u.id;
            p.name = r.need("name");
            p.description = r.p("description", "");
            p.access = access(r.p("access", "public"));
            p.created = p.updated = Store.now();
            s.playlists.put(p.id, p);
            return Store.single(s.playlist(p, u));
        });
        rt.put("/api/playlists/:id", r -> {
            Store.Playlist p = owned(s, r);
            if (r.p("name") != null && !r.p("name").isEmpty()) {
                p.name = r.p("name");
            }
            if (r.p("description") != null) {
                p.description = r.p("description");
            }
            if (r.p("access") != null) {
                p.access = access(r.p("access"));
            }
            p.updated = Store.now();
            return Store.single(s.playlist(p, r.caller));
        });
        rt.delete("/api/playlists/:id", r -> {
            Store.Playlist p = owned(s, r);
            s.playlists.remove(p.id);
            return Store.ok("Playlist " + p.name + " was deleted.");
        });
        rt.get("/api/playlists/:id/subscribers", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : visible(s, r, r.id(":id")).subscribers) {
                list.add(s.user(s.users.get(id), r.caller));
            }
            return Store.page(list, r);
        });
        rt.get("/api/playlists/:id/artists", r -> {
            Set<String> ids = new LinkedHashSet<>();
            for (String t : visible(s, r, r.id(":id")).tracks) {
                ids.add(Store.str(s.tracks.get(t), "artist"));
            }
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids) {
                list.add(s.artist(id, r.caller));
            }
            return Store.page(list, r);
        });

        rt.get("/api/users/:id/playlists", r -> {
            String owner = r.id(":id");
            CatalogueRoutes.need(s.users.containsKey(owner) || s.curators.containsKey(owner), owner);
            return CatalogueRoutes.playlists(s, r, p -> owner.equals(p.owner));
        });
        rt.get("/api/users/:id/playlist_subscriptions", r -> {
            String user = AccountRoutes.user(s, r.id(":id")).id;
            return CatalogueRoutes.playlists(s, r, p -> p.subscribers.contains(user));
        });
        rt.get("/api/users/:id/playlist_subscriptions/:playlistId", r -> {
            Store.User u = r.me(r.id(":id"));
            if (!visible(s, r, r.id(":playlistId")).subscribers.contains(u.id)) {
                throw Router.ApiError.notFound("subscription to " + r.id(":playlistId"));
            }
            return Store.ok();
        });
        rt.put("/api/users/:id/playlist_subscriptions/:playlistId", r -> {
            Store.User u = r.me(r.id(":id"));
            visible(s, r, r.id(":playlistId")).subscribers.add(u.id);
            return Store.ok();
        });
        rt.delete("/api/users/:id/playlist_subscriptions/:playlistId", r -> {
            Store.User u = r.me(r.id(":id"));
            visible(s, r, r.id(":playlistId")).subscribers.remove(u.id);
            return Store.ok();
        });
        rt.delete("/api/users/:id/playlist_subscriptions", r -> {
            Store.User u = r.me(r.id(":id"));
            for (String id : r.list("ids")) {
                Store.Playlist p = s.playlists.get(id);
                if (p != null) {
                    p.subscribers.remove(u.id);
                }
            }
            return Store.ok();
        });
    }

    private static Store.Playlist visible(Store s, Router.Req r, String id) {
        Store.Playlist p = s.playlists.get(id);
        if (p == null || !s.visible(p, r.caller)) {
            throw Router.ApiError.notFound("playlist " + id);
        }
        return p;
    }

    private static Store.Playlist owned(Store s, Router.Req r) {
        Store.User u = r.user();
        Store.Playlist p = visible(s, r, r.id(":id"));
        if (!u.id.equals(p.owner)) {
            throw Router.ApiError.forbidden("only the owner may change this playlist");
        }
        return p;
    }

    /** track_ids as sent (repeated keys; a single "" means none), each a known track. */
    private static List<String> trackIds(Store s, Router.Req r) {
        List<String> ids = new ArrayList<>();
        for (String id : r.list("track_ids")) {
            if (id.isEmpty()) {
                continue;
            }
            if (!s.tracks.containsKey(id)) {
                throw Router.ApiError.bad("InvalidArgument", "unknown track " + id);
            }
            ids.add(id);
        }
        return ids;
    }

    private static String access(String v) {
        String a = v.toLowerCase();
        if (!a.equals("public") && !a.equals("private")) {
            throw Router.ApiError.bad("InvalidArgument", "access must be public or private");
        }
        return a;
    }

    private PlaylistRoutes() {
    }
}
