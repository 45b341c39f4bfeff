/*
 * Stand-in for the product's API server, written for local runs and tests: recommendations drawn
 * from the catalogue. Just for you ranks albums and playlists by the user's onboarding genres, the
 * discoveries list the genres' featured items and editors' picks, and The Sentence offers the
 * catalogue's sentence options and mixes tracks from the chosen genre and activity.
 */
package com.talmera.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

final class RecsRoutes {

    static void register(Router rt, Store s) {
        rt.get("/api/users/:id/recs/the_sentence_options", r -> {
            r.me(r.id(":id"));
            JsonObject o = new JsonObject();
            o.addProperty("type", "the_sentence_options");
            for (String kind : new String[]{"places", "activities", "people", "genres"}) {
                JsonArray refs = new JsonArray();
                for (JsonObject opt : s.options.values()) {
                    if (kind.equals(Store.str(opt, "kind"))) {
                        refs.add(s.sentenceRef(Store.str(opt, "id")));
                    }
                }
                o.add(kind, refs);
            }
            return Store.single(o);
        });
        rt.post("/api/users/:id/recs/the_sentence", r -> {
            Store.User u = r.me(r.id(":id"));
            String place = option(s, r, "place", "places"), activity = option(s, r, "activity", "activities");
            String people = option(s, r, "people", "people"), genre = option(s, r, "genre", "genres");
            String catalogueGenre = Store.str(s.options.get(genre), "genre");
            String catalogueActivity = Store.str(s.options.get(activity), "activity");
            Set<String> pool = new LinkedHashSet<>();
            for (JsonObject t : s.tracks.values()) {
                if (catalogueGenre != null && catalogueGenre.equals(Store.str(s.albums.get(Store.str(t, "album")), "genre"))) {
                    pool.add(Store.str(t, "id"));
                }
            }
            for (Store.Playlist p : s.playlists.values()) {
                if (catalogueActivity != null && catalogueActivity.equals(p.activity) && "public".equals(p.access)) {
                    pool.addAll(p.tracks);
                }
            }
            List<String> mix = new ArrayList<>(pool);
            Collections.shuffle(mix, new Random((place + activity + people + genre + u.id).hashCode()));
            List<JsonObject> list = new ArrayList<>();
            for (String t : mix) {
                list.add(s.track(t, u));
            }
            if (r.p("limit") == null && list.size() > 20) {
                list = list.subList(0, 20);
            }
            return Store.page(list, r);
        });
        rt.get("/api/users/:id/recs/just_for_you", r -> {
            Store.User u = r.me(r.id(":id"));
            Set<String> skipped = new LinkedHashSet<>(Arrays.asList(r.p("skipped", "").split(",")));
            String activity = r.p("activity") == null ? null : Store.str(s.options.get(r.p("activity")), "activity");
            List<String> ids = new ArrayList<>();
            for (Store.Playlist p : s.playlists.values()) {
                if ("public".equals(p.access) && !u.id.equals(p.owner)) {
                    ids.add(p.id);
                }
            }
            ids.addAll(s.albums.keySet());
            ids.removeAll(skipped);
            Comparator<String> rank = Comparator.comparingInt(id -> -score(s, u, id, activity));
            ids.sort(rank);
            long now = Store.now();
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids) {
                String genre = genreOf(s, id);
                Integer size = u.genreSizes.get(genre);
                list.add(rec(s, u, id, size != null ? "Because you like " + Store.str(s.genres.get(genre), "name")
                        : "Popular in " + Store.str(s.genres.get(genre), "name"), now));
            }
            if (r.p("limit") == null && list.size() > 20) {
                list = list.subList(0, 20);
            }
            return Store.page(list, r);
        });
        rt.get("/api/discoveries/featured", r -> discoveries(s, r, "featured", "Featured in "));
        rt.get("/api/discoveries/editor_picks", r -> discoveries(s, r, "editors_picks", "Editors' pick in "));
    }

    private static String option(Store s, Router.Req r, String param, String kind) {
        String id = r.need(param);
        if (!s.options.containsKey(id) || !kind.equals(Store.str(s.options.get(id), "kind"))) {
            throw Router.ApiError.bad("InvalidArgument", param + " " + id + " is not a sentence option");
        }
        return id;
    }

    private static String genreOf(Store s, String id) {
        return id.startsWith("al") ? Store.str(s.albums.get(id), "genre") : s.playlists.get(id).genre;
    }

    private static int score(Store s, Store.User u, String id, String activity) {
        int popularity = id.startsWith("al") ? Store.integer(s.albums.get(id), "popularity", 50) : 60;
        int boost = activity != null && id.startsWith("pl") && activity.equals(s.playlists.get(id).activity) ? 500 : 0;
        return u.genreSizes.getOrDefault(genreOf(s, id), -1) * 100 + popularity + boost;
    }

    /** One recommendation: {blurb: [..], timestamp, content: the object}. */
    private static JsonObject rec(Store s, Store.User u, String id, String blurb, long timestamp) {
        JsonObject o = new JsonObject();
        JsonArray b = new JsonArray();
        b.add(blurb);
        o.add("blurb", b);
        o.addProperty("timestamp", timestamp);
        o.add("content", s.any(id, u));
        return o;
    }

    private static Object discoveries(Store s, Router.Req r, String list, String blurb) {
        long now = Store.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.genres.values()) {
            for (JsonElement e : Store.arr(g, list)) {
                String id = e.getAsString();
                if (s.exists(id) && !(id.startsWith("pl") && !"public".equals(s.playlists.get(id).access))) {
                    out.add(rec(s, r.caller, id, blurb + Store.str(g, "name"), now));
                }
            }
        }
        return Store.page(out, r);
    }

    private RecsRoutes() {
    }
}
