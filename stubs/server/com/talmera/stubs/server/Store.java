/*
 * Stand-in for the product's API server, written for local runs and tests: the in-memory state.
 * It holds the catalogue read from catalogue.json and everything the routes change (users, tokens,
 * sessions, playlists, My Music, ratings, follows, notifications, uploaded images, events), and it
 * renders the JSON shapes the SDK's models read (keys from their fields and @SerializedName).
 */
package com.talmera.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DEFAULT_DATA_FILE = "stubs/server/com/talmera/stubs/server/catalogue.json";

    static final class User {
        String id, username, password, email, fullName, gender, birthdate, phone, bio, fbToken, twKey, twSecret;
        String country = "US";
        boolean verified, subscribed;
        /** A trial set by ApiServer.startTrial: its length in days and its end (epoch seconds); 0 = none. */
        int trialDays;
        long trialEndsAt;
        int onboardingState;
        final Map<String, Integer> genreSizes = new LinkedHashMap<>();
        final Map<String, Integer> objects = new LinkedHashMap<>();
        /** The artists offered in the current onboarding pass. */
        final Set<String> offered = new LinkedHashSet<>();
        final List<String> admins = new ArrayList<>();
    }

    static final class Token {
        String access, refresh, userId;
        long expiresAt;
    }

    static final class Playlist {
        String id, name, description, owner, genre, activity;
        String access = "public";
        final List<String> tracks = new ArrayList<>();
        final Set<String> subscribers = new LinkedHashSet<>();
        long created, updated;
    }

    static final class Note {
        String id, message, kind;
        boolean read;
        long created;
        JsonObject author, item;
    }

    final JsonObject data;
    final Map<String, JsonObject> genres = new LinkedHashMap<>(), curators = new LinkedHashMap<>(),
            activities = new LinkedHashMap<>(), artists = new LinkedHashMap<>(), albums = new LinkedHashMap<>(),
            tracks = new LinkedHashMap<>(), options = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    final Map<String, Map<String, Long>> library = new HashMap<>();
    final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    final Map<String, Set<String>> following = new HashMap<>();
    final Map<String, List<Note>> notes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, List<JsonObject>> uploadMeta = new HashMap<>();
    final Map<String, byte[]> mediaCache = new HashMap<>();
    final List<String> events = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    long tokenLifetime = 3600;
    String baseUrl = "http://127.0.0.1";
    private int seq = 1000;

    Store(JsonObject data) {
        this.data = data;
        for (String kind : new String[]{"genres", "curators", "activities", "artists"}) {
            Map<String, JsonObject> into = kind.equals("genres") ? genres : kind.equals("curators") ? curators
                    : kind.equals("activities") ? activities : artists;
            for (JsonElement e : arr(data, kind)) {
                into.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
        }
        for (JsonElement e : arr(data, "albums")) {
            JsonObject a = e.getAsJsonObject();
            albums.put(str(a, "id"), a);
            int pos = 1;
            for (JsonElement te : arr(a, "tracks")) {
                JsonObject t = te.getAsJsonObject();
                t.addProperty("album", str(a, "id"));
                t.addProperty("track_position", pos++);
                if (!t.has("artist")) {
                    t.addProperty("artist", str(a, "artist"));
                }
                tracks.put(str(t, "id"), t);
            }
        }
        for (JsonElement e : arr(data, "playlists")) {
            JsonObject o = e.getAsJsonObject();
            Playlist p = new Playlist();
            p.id = str(o, "id");
            p.name = str(o, "name");
            p.description = str(o, "description");
            p.owner = str(o, "author");
            p.genre = str(o, "genre");
            p.activity = str(o, "activity");
            p.access = o.has("access") ? str(o, "access") : "public";
            p.created = o.has("created_at") ? Instant.parse(str(o, "created_at")).getEpochSecond() : now();
            p.updated = o.has("updated_at") ? Instant.parse(str(o, "updated_at")).getEpochSecond() : p.created;
            for (JsonElement t : arr(o, "tracks")) {
                p.tracks.add(t.getAsString());
            }
            playlists.put(p.id, p);
        }
        for (JsonElement e : arr(data, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.username = str(o, "username");
            u.password = str(o, "password");
            u.email = str(o, "email");
            u.fullName = str(o, "full_name");
            u.gender = str(o, "gender");
            u.birthdate = str(o, "birthdate");
            u.bio = str(o, "bio");
            u.verified = o.has("verified") && o.get("verified").getAsBoolean();
            if (o.has("country")) {
                u.country = str(o, "country");
            }
            u.onboardingState = o.has("onboarding_state") ? o.get("onboarding_state").getAsInt() : 0;
            if (o.has("onboarding_genres")) {
                for (Map.Entry<String, JsonElement> g : o.getAsJsonObject("onboarding_genres").entrySet()) {
                    u.genreSizes.put(g.getKey(), g.getValue().getAsInt());
                }
            }
            for (JsonElement a : arr(o, "admins")) {
                u.admins.add(a.getAsString());
            }
            users.put(u.id, u);
            for (JsonElement f : arr(o, "follows")) {
                follows(u.id).add(f.getAsString());
            }
        }
        JsonObject so = data.has("sentence_options") ? data.getAsJsonObject("sentence_options") : new JsonObject();
        for (String kind : new String[]{"places", "activities", "people", "genres"}) {
            for (JsonElement e : arr(so, kind)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("kind", kind);
                options.put(str(o, "id"), o);
            }
        }
    }

    /** Reads the catalogue: the given file, else the system property, else the file under the working directory, else the class path. */
    static JsonObject loadCatalogue(Path file) {
        try {
            Path p = file;
            if (p == null && System.getProperty(ApiServer.DATA_PROPERTY) != null) {
                p = Paths.get(System.getProperty(ApiServer.DATA_PROPERTY));
            }
            if (p == null && Files.isRegularFile(Paths.get(DEFAULT_DATA_FILE))) {
                p = Paths.get(DEFAULT_DATA_FILE);
            }
            if (p != null) {
                try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
            InputStream in = Store.class.getResourceAsStream("catalogue.json");
            if (in == null) {
                throw new IllegalStateException("catalogue.json not found: set -D" + ApiServer.DATA_PROPERTY
                        + "=<file> or run from the project root (" + DEFAULT_DATA_FILE + ")");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ small helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String iso(long seconds) {
        return Instant.ofEpochSecond(seconds).toString();
    }

    synchronized String next(String prefix) {
        return prefix + (++seq);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static int integer(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static String slug(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    /** The type the client guesses from an id prefix (DaisyTypeWithId.naivelyGetTypeFromId), plus activities. */
    static String typeOf(String id) {
        if (id == null || id.length() < 2) {
            return null;
        }
        switch (id.substring(0, 2)) {
            case "tr": return "track";
            case "al": return "album";
            case "ar": return "artist";
            case "pl": return "playlist";
            case "us": return "user";
            case "eg": return "genre";
            case "cr": return "curator";
            case "ac": return "activity";
            default: return null;
        }
    }

    boolean exists(String id) {
        String t = typeOf(id);
        if (t == null) {
            return false;
        }
        switch (t) {
            case "track": return tracks.containsKey(id);
            case "album": return albums.containsKey(id);
            case "artist": return artists.containsKey(id);
            case "playlist": return playlists.containsKey(id);
            case "user": return users.containsKey(id);
            case "genre": return genres.containsKey(id);
            case "curator": return curators.containsKey(id);
            default: return activities.containsKey(id);
        }
    }

    String display(String id) {
        String t = typeOf(id);
        if (t == null || !exists(id)) {
            return null;
        }
        switch (t) {
            case "track": return str(tracks.get(id), "title");
            case "album": return str(albums.get(id), "title");
            case "artist": return str(artists.get(id), "name");
            case "playlist": return playlists.get(id).name;
            case "user": return users.get(id).fullName != null ? users.get(id).fullName : users.get(id).username;
            case "genre": return str(genres.get(id), "name");
            case "curator": return str(curators.get(id), "name");
            default: return str(activities.get(id), "name");
        }
    }

    User findLogin(String login) {
        return firstUser(u -> login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.email));
    }

    User userNamed(String username) {
        return firstUser(u -> username.equalsIgnoreCase(u.username));
    }

    User userWithEmail(String email) {
        return firstUser(u -> email.equalsIgnoreCase(u.email));
    }

    private User firstUser(Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    Set<String> follows(String id) {
        return following.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    List<String> followers(String id) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : following.entrySet()) {
            if (e.getValue().contains(id)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    Map<String, Long> library(String userId) {
        return library.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    Integer rating(User me, String id) {
        return me == null ? null : ratings.getOrDefault(me.id, Collections.emptyMap()).get(id);
    }

    boolean visible(Playlist p, User me) {
        return "public".equals(p.access) || (me != null && me.id.equals(p.owner));
    }

    List<String> albumTracks(String albumId) {
        List<String> out = new ArrayList<>();
        for (JsonElement t : arr(albums.get(albumId), "tracks")) {
            out.add(str(t.getAsJsonObject(), "id"));
        }
        return out;
    }

    List<String> artistAlbums(String artistId) {
        return byArtist(albums.values(), artistId);
    }

    List<String> artistTracks(String artistId) {
        return byArtist(tracks.values(), artistId);
    }

    private static List<String> byArtist(Collection<JsonObject> items, String artistId) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (artistId.equals(str(o, "artist"))) {
                out.add(str(o, "id"));
            }
        }
        return out;
    }

    /** The tracks an id stands for in My Music: a track, an album's, an artist's or a playlist's. */
    List<String> tracksOf(String id) {
        String t = typeOf(id);
        if (t == null || !exists(id)) {
            return null;
        }
        switch (t) {
            case "track": return new ArrayList<>(List.of(id));
            case "album": return albumTracks(id);
            case "artist": return artistTracks(id);
            case "playlist": return new ArrayList<>(playlists.get(id).tracks);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ tokens

    Token issue(User u) {
        Token t = new Token();
        t.access = "at_" + hex(16);
        t.refresh = "rt_" + hex(16);
        t.userId = u.id;
        t.expiresAt = now() + tokenLifetime;
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    /**
     * The user behind "Bearer <token>". The app token (anything this server did not issue) means no
     * user. On checked routes an expired token answers 401 OAuthTokenExpired and an unknown issued-looking
     * one 401 InvalidCredentials; the SDK refreshes its token on both.
     */
    User authenticate(String header, boolean strict) {
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String tok = header.substring(7).trim();
        Token t = byAccess.get(tok);
        if (t == null) {
            if (strict && tok.startsWith("at_")) {
                throw new Router.ApiError(401, "InvalidCredentials", "unknown access token", null);
            }
            return null;
        }
        if (t.expiresAt <= now()) {
            if (strict) {
                throw new Router.ApiError(401, "OAuthTokenExpired", "the access token has expired", null);
            }
            return null;
        }
        return users.get(t.userId);
    }

    // ------------------------------------------------------------------ JSON shapes

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "OK");
        return o;
    }

    static JsonObject ok(String message) {
        JsonObject o = ok();
        o.addProperty("message", message);
        return o;
    }

    static JsonObject single(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** Collection envelope after filters, order_by, offset and limit (no limit = everything). */
    static JsonObject page(List<JsonObject> items, Router.Req r) {
        List<JsonObject> list = filter(items, r.list("filters"));
        order(list, r.p("order_by"));
        int offset = Math.max(0, r.num("offset", 0));
        int limit = r.num("limit", 0);
        int end = limit > 0 ? Math.min(list.size(), offset + limit) : list.size();
        JsonArray data = new JsonArray();
        for (int i = offset; i < end; i++) {
            data.add(list.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("offset", offset);
        info.addProperty("count", data.size());
        info.addProperty("total", list.size());
        JsonObject o = ok();
        o.add("data", data);
        o.add("info", info);
        return o;
    }

    private static final Set<String> STREAM_STATES = Set.of("streamable", "never_streamable", "future_streamable");

    /** "key:value" filters; the streamable states are alternatives, other keys must all match. */
    static List<JsonObject> filter(List<JsonObject> items, List<String> filters) {
        Set<String> states = new HashSet<>();
        List<String[]> equal = new ArrayList<>();
        for (String f : filters) {
            int i = f.indexOf(':');
            if (i < 0) {
                continue;
            }
            String k = f.substring(0, i), v = f.substring(i + 1);
            if (STREAM_STATES.contains(k)) {
                if (v.equalsIgnoreCase("true")) {
                    states.add(k);
                }
            } else {
                equal.add(new String[]{k, v});
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            String state = o.has("streamable") && !o.get("streamable").getAsBoolean() ? "never_streamable" : "streamable";
            boolean keep = states.isEmpty() || states.contains(state);
            for (String[] kv : equal) {
                JsonElement e = o.get(kv[0]);
                if (e != null && e.isJsonPrimitive() && !e.getAsString().equalsIgnoreCase(kv[1])) {
                    keep = false;
                }
            }
            if (keep) {
                out.add(o);
            }
        }
        return out;
    }

    /** "field [asc|desc]" or "shuffle"; items without the field go last. */
    static void order(List<JsonObject> items, String orderBy) {
        if (orderBy == null || orderBy.isBlank()) {
            return;
        }
        String[] parts = orderBy.trim().split("\\s+");
        if (parts[0].equals("shuffle")) {
            Collections.shuffle(items, new Random());
            return;
        }
        String key = parts[0].equals("date_added") ? "added_at" : parts[0];
        boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
        items.sort((x, y) -> {
            JsonElement a = sortValue(x, key), b = sortValue(y, key);
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : 1) : -1;
            }
            int c;
            if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
                c = Double.compare(a.getAsDouble(), b.getAsDouble());
            } else {
                c = a.getAsString().compareToIgnoreCase(b.getAsString());
            }
            return desc ? -c : c;
        });
    }

    private static JsonElement sortValue(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if ((e == null || e.isJsonNull()) && key.equals("published_at")) {
            e = o.get("created_at");
        }
        if ((e == null || e.isJsonNull()) && key.equals("title")) {
            e = o.get("name");
        }
        if ((e == null || e.isJsonNull()) && key.equals("name")) {
            e = o.get("title");
        }
        return e == null || !e.isJsonPrimitive() ? null : e;
    }

    JsonObject ref(String refType, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("ref_type", refType);
        o.addProperty("id", id);
        o.addProperty("display", display(id));
        return o;
    }

    private static JsonObject base(String id, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        return o;
    }

    private void rated(JsonObject o, User me, String id) {
        Integer r = rating(me, id);
        o.addProperty("loved", r != null && r == 1);
        o.addProperty("hated", r != null && r == 0);
        if (r != null) {
            o.addProperty("rating", r);
        }
    }

    private JsonObject labelRef(String label) {
        JsonObject o = new JsonObject();
        o.addProperty("ref_type", "label");
        o.addProperty("id", slug(label));
        o.addProperty("display", label);
        return o;
    }

    JsonObject track(String id, User me) {
        JsonObject t = tracks.get(id);
        JsonObject al = albums.get(str(t, "album"));
        String artist = str(t, "artist");
        JsonObject o = base(id, "track");
        o.addProperty("title", str(t, "title"));
        o.addProperty("duration", integer(t, "duration", 30));
        o.addProperty("track_position", integer(t, "track_position", 1));
        o.addProperty("disc_number", integer(t, "disc_number", 1));
        o.addProperty("parental_advisory", bool(t, "parental_advisory"));
        o.addProperty("edited_version", false);
        o.addProperty("popularity", integer(t, "popularity", 50));
        o.addProperty("streamable", !t.has("streamable") || bool(t, "streamable"));
        o.addProperty("release_date", str(al, "release_date"));
        o.addProperty("artist_display_name", display(artist));
        JsonObject refs = new JsonObject();
        refs.add("album", ref("album", str(al, "id")));
        JsonArray ars = new JsonArray();
        ars.add(ref("artist", artist));
        refs.add("artists", ars);
        JsonArray gs = new JsonArray();
        gs.add(ref("genre", str(al, "genre")));
        refs.add("genres", gs);
        refs.add("label", labelRef(str(al, "label")));
        o.add("refs", refs);
        rated(o, me, id);
        return o;
    }

    JsonObject album(String id, User me) {
        JsonObject a = albums.get(id);
        JsonObject o = base(id, "album");
        List<String> ts = albumTracks(id);
        int duration = 0;
        boolean pa = false;
        JsonArray trackRefs = new JsonArray();
        for (String t : ts) {
            duration += integer(tracks.get(t), "duration", 30);
            pa |= bool(tracks.get(t), "parental_advisory");
            trackRefs.add(ref("track", t));
        }
        o.addProperty("title", str(a, "title"));
        o.addProperty("artist_display_name", display(str(a, "artist")));
        o.addProperty("release_date", str(a, "release_date"));
        o.addProperty("release_format", str(a, "release_format"));
        o.addProperty("parental_advisory", pa);
        o.addProperty("edited_version", false);
        o.addProperty("popularity", integer(a, "popularity", 50));
        o.addProperty("canonical", true);
        o.addProperty("essential", bool(a, "essential"));
        o.addProperty("streamable", true);
        o.addProperty("duration", duration);
        o.addProperty("total_tracks", ts.size());
        o.addProperty("total_companion_albums", arr(a, "companions").size());
        JsonObject refs = new JsonObject();
        JsonArray ars = new JsonArray();
        ars.add(ref("artist", str(a, "artist")));
        refs.add("artists", ars);
        JsonArray gs = new JsonArray();
        gs.add(ref("genre", str(a, "genre")));
        refs.add("genres", gs);
        refs.add("label", labelRef(str(a, "label")));
        refs.add("tracks", trackRefs);
        o.add("refs", refs);
        rated(o, me, id);
        return o;
    }

    JsonObject artist(String id, User me) {
        JsonObject a = artists.get(id);
        JsonObject o = base(id, "artist");
        o.addProperty("name", str(a, "name"));
        o.addProperty("verified", bool(a, "verified"));
        o.addProperty("popularity", integer(a, "popularity", 50));
        List<String> als = artistAlbums(id);
        Map<String, Integer> formats = new HashMap<>();
        for (String al : als) {
            formats.merge(str(albums.get(al), "release_format").toLowerCase(Locale.ROOT), 1, Integer::sum);
        }
        o.addProperty("total_albums", als.size());
        o.addProperty("total_tracks", artistTracks(id).size());
        o.addProperty("total_lps", formats.getOrDefault("lp", 0));
        o.addProperty("total_eps", formats.getOrDefault("ep", 0));
        o.addProperty("total_singles", formats.getOrDefault("single", 0));
        o.addProperty("total_compilations", formats.getOrDefault("compilation", 0));
        o.addProperty("total_follows", follows(id).size());
        o.addProperty("total_followed_by", followers(id).size());
        JsonObject refs = new JsonObject();
        JsonArray gs = new JsonArray();
        for (JsonElement g : arr(a, "genres")) {
            gs.add(ref("genre", g.getAsString()));
        }
        refs.add("genres", gs);
        JsonArray sim = new JsonArray();
        for (JsonElement s : arr(a, "similars")) {
            sim.add(ref("artist", s.getAsString()));
        }
        refs.add("similars", sim);
        o.add("refs", refs);
        return o;
    }

    JsonObject playlist(Playlist p, User me) {
        JsonObject o = base(p.id, "playlist");
        int duration = 0;
        Set<String> ars = new LinkedHashSet<>();
        JsonArray trackRefs = new JsonArray();
        for (String t : p.tracks) {
            duration += integer(tracks.get(t), "duration", 30);
            ars.add(str(tracks.get(t), "artist"));
            trackRefs.add(ref("track", t));
        }
        String ownerType = typeOf(p.owner);
        o.addProperty("name", p.name);
        o.addProperty("description", p.description);
        o.addProperty("access", p.access);
        o.addProperty("duration", duration);
        o.addProperty("total_tracks", p.tracks.size());
        o.addProperty("total_subscribers", p.subscribers.size());
        o.addProperty("user_display_name", display(p.owner));
        o.addProperty("created_at", iso(p.created));
        o.addProperty("updated_at", iso(p.updated));
        o.addProperty("published_at", iso(p.created));
        o.addProperty("streamable", true);
        o.addProperty("subscribed", me != null && p.subscribers.contains(me.id));
        JsonObject refs = new JsonObject();
        refs.add("author", ref(ownerType, p.owner));
        refs.add("user", ref(ownerType, p.owner));
        JsonArray arefs = new JsonArray();
        for (String a : ars) {
            arefs.add(ref("artist", a));
        }
        refs.add("artists", arefs);
        JsonArray gs = new JsonArray();
        if (p.genre != null) {
            gs.add(ref("genre", p.genre));
        }
        refs.add("genres", gs);
        refs.add("tracks", trackRefs);
        o.add("refs", refs);
        rated(o, me, p.id);
        return o;
    }

    int playlistCount(String owner, User me) {
        int n = 0;
        for (Playlist p : playlists.values()) {
            if (owner.equals(p.owner) && visible(p, me)) {
                n++;
            }
        }
        return n;
    }

    JsonObject user(User u, User me) {
        JsonObject o = base(u.id, "user");
        o.addProperty("username", u.username);
        o.addProperty("full_name", u.fullName);
        o.addProperty("name", u.fullName);
        o.addProperty("verified", u.verified);
        o.addProperty("country", u.country);
        o.addProperty("total_follows", follows(u.id).size());
        o.addProperty("total_followed_by", followers(u.id).size());
        o.addProperty("playlist_count", playlistCount(u.id, me));
        if (me != null && me.id.equals(u.id)) {
            o.addProperty("email", u.email);
        }
        return o;
    }

    JsonObject curator(String id) {
        JsonObject c = curators.get(id);
        JsonObject o = base(id, "curator");
        o.addProperty("username", str(c, "username"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("verified", bool(c, "verified"));
        o.addProperty("total_follows", follows(id).size());
        o.addProperty("total_followed_by", followers(id).size());
        o.addProperty("playlist_count", playlistCount(id, null));
        return o;
    }

    JsonObject genre(String id) {
        JsonObject g = genres.get(id);
        JsonObject o = base(id, "genre");
        o.addProperty("name", str(g, "name"));
        o.addProperty("username", slug(str(g, "name")));
        o.addProperty("verified", true);
        o.addProperty("total_follows", 0);
        o.addProperty("total_followed_by", followers(id).size());
        int n = 0;
        for (Playlist p : playlists.values()) {
            n += id.equals(p.genre) && "public".equals(p.access) ? 1 : 0;
        }
        o.addProperty("playlist_count", n);
        return o;
    }

    JsonObject activity(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(activities.get(id), "name"));
        int n = 0;
        for (Playlist p : playlists.values()) {
            n += id.equals(p.activity) && "public".equals(p.access) ? 1 : 0;
        }
        o.addProperty("playlist_count", n);
        return o;
    }

    /** Any catalogue or user object by id, in its own shape (null when unknown). */
    JsonObject any(String id, User me) {
        if (!exists(id)) {
            return null;
        }
        switch (typeOf(id)) {
            case "track": return track(id, me);
            case "album": return album(id, me);
            case "artist": return artist(id, me);
            case "playlist": return playlist(playlists.get(id), me);
            case "user": return user(users.get(id), me);
            case "genre": return genre(id);
            case "curator": return curator(id);
            default: return activity(id);
        }
    }

    JsonObject bio(String id, String length, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "bio");
        o.addProperty("length", length);
        o.addProperty("content", content);
        o.add("subject", ref(typeOf(id), id));
        return o;
    }

    /** A short (first sentence) and a long bio from one catalogue text. */
    List<JsonObject> bios(String id, String text) {
        List<JsonObject> out = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            int dot = text.indexOf(". ");
            out.add(bio(id, "short", dot > 0 ? text.substring(0, dot + 1) : text));
            out.add(bio(id, "long", text));
        }
        return out;
    }

    JsonObject subscription(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("type", "subscription");
        // A trial leaves the account unpaid: it only sets the type ("expired" once its end has
        // passed), the end and the length.
        boolean trial = !u.subscribed && u.trialEndsAt != 0;
        o.addProperty("active", u.subscribed);
        o.addProperty("status", u.subscribed ? "active" : "inactive");
        o.addProperty("account_type", u.subscribed ? "subscribed"
                : trial ? (u.trialEndsAt > now() ? "trial" : "expired") : "limited");
        o.addProperty("ends_at", u.subscribed ? now() + 30L * 86400 : trial ? u.trialEndsAt : -1L);
        o.addProperty("total_trial_days", trial ? u.trialDays : 0);
        o.addProperty("current_time", now());
        return o;
    }

    JsonObject account(Token t, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "token");
        o.addProperty("api_token", t.access);
        o.addProperty("access_token", t.access);
        o.addProperty("refresh_token", t.refresh);
        o.addProperty("token_type", "bearer");
        o.addProperty("user_id", u.id);
        o.addProperty("expires_at", t.expiresAt);
        o.addProperty("subscription_status", u.subscribed ? "active" : "inactive");
        return o;
    }

    /** A Relationship: how {@code from} stands to {@code to}, with the object's user-like fields. */
    JsonObject relationship(String from, String to) {
        boolean out = from != null && follows(from).contains(to);
        boolean in = from != null && follows(to).contains(from);
        JsonObject o = new JsonObject();
        o.addProperty("type", "relationship");
        o.addProperty("relation", out && in ? "mutual" : out ? "follows" : in ? "followed_by" : "none");
        JsonObject obj = base(to, typeOf(to));
        User u = users.get(to);
        obj.addProperty("username", u != null ? u.username : str(curators.get(to), "username"));
        obj.addProperty("full_name", display(to));
        obj.addProperty("name", display(to));
        obj.addProperty("verified", u != null ? u.verified
                : bool(artists.get(to), "verified") || bool(curators.get(to), "verified") || genres.containsKey(to));
        o.add("object", obj);
        return o;
    }

    void notify(String userId, String kind, String message, JsonObject author, JsonObject item) {
        if (!users.containsKey(userId)) {
            return;
        }
        Note n = new Note();
        n.id = next("nt");
        n.kind = kind;
        n.message = message;
        n.created = now();
        n.author = author;
        n.item = item;
        notes.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, n);
    }

    static JsonObject note(Note n) {
        JsonObject o = base(n.id, "notification");
        o.addProperty("read", n.read);
        o.addProperty("message", n.message);
        o.addProperty("notification_type", n.kind);
        o.addProperty("created", n.created);
        o.add("author", n.author);
        o.add("item", n.item);
        return o;
    }

    JsonObject sentenceRef(String optionId) {
        JsonObject opt = options.get(optionId);
        String kind = str(opt, "kind");
        JsonObject o = new JsonObject();
        o.addProperty("ref_type", kind.equals("places") ? "sentence_place" : kind.equals("activities")
                ? "sentence_activity" : kind.equals("people") ? "sentence_people" : "sentence_genre");
        o.addProperty("id", optionId);
        o.addProperty("display", str(opt, "display"));
        return o;
    }

    // ------------------------------------------------------------------ search

    private static final List<String> SEARCH_TYPES =
            Arrays.asList("track", "album", "artist", "playlist", "user", "genre", "curator");

    /** SearchResult objects matching q (all words, or a word prefix when predictive), best first. */
    List<JsonObject> search(String q, String type, boolean predictive, User me) {
        String query = q.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (String t : SEARCH_TYPES) {
            if (type != null && !type.equals(t)) {
                continue;
            }
            for (String id : idsOf(t, me)) {
                JsonObject r = searchResult(id, t);
                int score = score(str(r, "display"), str(r, "detail"), query, predictive);
                if (score > 0) {
                    r.addProperty("score", score * 1000 + integer(any(id, me), "popularity", 0));
                    found.add(r);
                }
            }
        }
        found.sort(Comparator.comparingInt((JsonObject o) -> -o.get("score").getAsInt()));
        for (JsonObject o : found) {
            o.remove("score");
        }
        return found;
    }

    private List<String> idsOf(String type, User me) {
        switch (type) {
            case "track": return new ArrayList<>(tracks.keySet());
            case "album": return new ArrayList<>(albums.keySet());
            case "artist": return new ArrayList<>(artists.keySet());
            case "genre": return new ArrayList<>(genres.keySet());
            case "curator": return new ArrayList<>(curators.keySet());
            case "user": return new ArrayList<>(users.keySet());
            default:
                List<String> out = new ArrayList<>();
                for (Playlist p : playlists.values()) {
                    if (visible(p, me)) {
                        out.add(p.id);
                    }
                }
                return out;
        }
    }

    private static int score(String display, String detail, String q, boolean predictive) {
        if (display == null || q.isEmpty()) {
            return 0;
        }
        String d = display.toLowerCase(Locale.ROOT);
        if (d.equals(q)) {
            return 4;
        }
        if (d.startsWith(q)) {
            return 3;
        }
        if (d.contains(" " + q)) {
            return 2;
        }
        if (predictive) {
            return 0;
        }
        String all = d + " " + (detail == null ? "" : detail.toLowerCase(Locale.ROOT));
        for (String w : q.split("\\s+")) {
            if (!all.contains(w)) {
                return 0;
            }
        }
        return 1;
    }

    private JsonObject searchResult(String id, String type) {
        JsonObject o = base(id, type);
        o.addProperty("result_type", type);
        o.addProperty("display", display(id));
        String detail = null;
        JsonObject related = null;
        boolean verified = false;
        switch (type) {
            case "track": {
                JsonObject t = tracks.get(id);
                detail = display(str(t, "album"));
                related = ref("artist", str(t, "artist"));
                break;
            }
            case "album":
                detail = display(str(albums.get(id), "artist"));
                related = ref("artist", str(albums.get(id), "artist"));
                break;
            case "playlist": {
                Playlist p = playlists.get(id);
                detail = display(p.owner);
                related = ref(typeOf(p.owner), p.owner);
                break;
            }
            case "user":
                detail = users.get(id).username;
                verified = users.get(id).verified;
                break;
            case "curator":
                detail = str(curators.get(id), "username");
                verified = bool(curators.get(id), "verified");
                break;
            case "artist":
                verified = bool(artists.get(id), "verified");
                break;
            default:
                verified = true;
        }
        o.addProperty("detail", detail);
        if (related != null) {
            o.add("related", related);
        }
        o.addProperty("verified", verified);
        return o;
    }
}
