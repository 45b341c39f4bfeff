/*
 * Stand-in for the product's API server, written for local runs and tests: follows and followers,
 * notifications (made by follows and shares; list, unread count, mark all read), linked Facebook
 * and Twitter accounts (stored tokens only, nothing is called) with "friends" among this server's
 * users, sharing (to followers, and share links on this server), and the analytics events store.
 */
package com.talmera.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class SocialRoutes {
    private static final Set<String> ENTITY_TYPES = Set.of("users", "artists", "curators", "genres");

    static void register(Router rt, Store s) {
        rt.put("/api/:type/:id/follows/:target_id", r -> {
            String me = actor(s, r, r.id(":type"), r.id(":id"));
            String target = r.id(":target_id");
            if (!s.exists(target) || target.equals(me)) {
                throw Router.ApiError.notFound("follow target " + target);
            }
            if (s.follows(me).add(target) && s.users.containsKey(target)) {
                s.notify(target, "follow", s.display(me) + " is now following you.", s.any(me, null), s.any(me, null));
            }
            return Store.ok();
        });
        rt.delete("/api/:type/:id/follows/:target_id", r -> {
            s.follows(actor(s, r, r.id(":type"), r.id(":id"))).remove(r.id(":target_id"));
            return Store.ok();
        });
        rt.get("/api/:type/:id/follows/:target_id", r -> {
            String id = entity(s, r.id(":type"), r.id(":id")), target = r.id(":target_id");
            if (!s.exists(target)) {
                throw Router.ApiError.notFound(target);
            }
            // The profile screen sends its own id twice; then the question is about the caller.
            String from = id.equals(target) ? (r.user().id) : id;
            return Store.single(s.relationship(from, target));
        });
        rt.get("/api/:type/:id/follows", r -> {
            String id = entity(s, r.id(":type"), r.id(":id"));
            return relations(s, r, new ArrayList<>(s.follows(id)));
        });
        rt.get("/api/:type/:id/followed_by", r -> {
            String id = entity(s, r.id(":type"), r.id(":id"));
            return relations(s, r, s.followers(id));
        });

        rt.get("/api/users/:user_id/notifications", r -> {
            Store.User u = r.me(r.id(":user_id"));
            List<JsonObject> list = new ArrayList<>();
            for (Store.Note n : s.notes.getOrDefault(u.id, new ArrayList<>())) {
                list.add(Store.note(n));
            }
            return Store.page(list, r);
        });
        rt.get("/api/users/:user_id/notifications/count", r -> {
            Store.User u = r.me(r.id(":user_id"));
            List<Store.Note> all = s.notes.getOrDefault(u.id, new ArrayList<>());
            int unread = (int) all.stream().filter(n -> !n.read).count();
            JsonObject o = new JsonObject();
            o.addProperty("type", "notification_count");
            o.addProperty("unread", unread);
            o.addProperty("total", all.size());
            o.addProperty("count", r.list("filters").contains("unread") ? unread : all.size());
            return Store.single(o);
        });
        rt.put("/api/users/:user_id/notifications", r -> {
            for (Store.Note n : s.notes.getOrDefault(r.me(r.id(":user_id")).id, new ArrayList<>())) {
                n.read = true;
            }
            return Store.ok();
        });

        rt.get("/api/users/:user_id/social_accounts/:network", r -> {
            String network = network(r);
            Store.User u = linkedMe(r, network);
            return Store.single(social(s, u, network));
        });
        rt.put("/api/users/:user_id/social_accounts/:network", r -> {
            Store.User u = r.me(r.id(":user_id"));
            String network = network(r);
            String token = r.need(network.equals("facebook") ? "fb_access_token" : "tw_access_token_key");
            for (Store.User x : s.users.values()) {
                if (x != u && token.equals(network.equals("facebook") ? x.fbToken : x.twKey)) {
                    throw Router.ApiError.conflict("That account is linked to another user.");
                }
            }
            if (network.equals("facebook")) {
                u.fbToken = token;
            } else {
                u.twKey = token;
                u.twSecret = r.p("tw_access_token_secret");
            }
            return Store.ok();
        });
        rt.delete("/api/users/:user_id/social_accounts/:network", r -> {
            Store.User u = r.me(r.id(":user_id"));
            if (network(r).equals("facebook")) {
                u.fbToken = null;
            } else {
                u.twKey = null;
                u.twSecret = null;
            }
            return Store.ok();
        });
        rt.get("/api/users/:user_id/social_accounts/:network/friends", r -> {
            String network = network(r);
            Store.User u = linkedMe(r, network);
            JsonArray in = new JsonArray(), out = new JsonArray();
            for (Store.User x : s.users.values()) {
                if (x != u && linked(x, network)) {
                    (s.follows(u.id).contains(x.id) ? in : out).add(social(s, x, network));
                }
            }
            JsonObject o = new JsonObject();
            o.add("following", in);
            o.add("not_following", out);
            return Store.single(o);
        });

        rt.put("/api/:user_type/:id/notifications/sentence", r -> {
            String author = actor(s, r, r.id(":user_type"), r.id(":id"));
            JsonObject item = sentence(s, r);
            String text = r.jsonObject().has("message") ? r.jsonObject().get("message").getAsString() : null;
            share(s, author, item, text != null ? text : s.display(author) + " shared a Sentence.");
            return Store.ok();
        });
        rt.put("/api/:user_type/:id/notifications/:notification_type/:item_id", r -> {
            String author = actor(s, r, r.id(":user_type"), r.id(":id"));
            String itemId = r.id(":item_id");
            JsonObject item = s.any(itemId, null);
            if (item == null) {
                throw Router.ApiError.notFound(itemId);
            }
            String text = r.p("message");
            share(s, author, item, text != null && !text.isEmpty() ? text
                    : s.display(author) + " shared " + s.display(itemId) + ".");
            return Store.ok();
        });
        rt.post("/api/:user_type/:id/notifications/:notification_type/link", r -> {
            actor(s, r, r.id(":user_type"), r.id(":id"));
            String path;
            if (r.id(":notification_type").equals("sentence") || r.p("item_id") == null) {
                JsonObject item = sentence(s, r);
                path = "/sentences?place=" + id(item, "place") + "&activity=" + id(item, "activity")
                        + "&people=" + id(item, "people") + "&genre=" + id(item, "genre");
            } else {
                String itemId = r.p("item_id");
                if (!s.exists(itemId)) {
                    throw Router.ApiError.notFound(itemId);
                }
                path = "/" + Store.typeOf(itemId) + "s/" + itemId;
            }
            String base = MediaRoutes.base(s, r);
            JsonObject o = new JsonObject();
            o.addProperty("awesm_url", base + "/s/" + Integer.toHexString(path.hashCode()));
            o.addProperty("redirect_url", base + path);
            return Store.single(o);
        });

        rt.open("POST", "/api/events", r -> {
            if (r.json == null) {
                throw Router.ApiError.bad("MissingParameter", "a JSON array of events is required");
            }
            // Kept as the batch it came in, as the app sends its stored events together.
            s.events.add(Store.GSON.toJson(r.json));
            return Store.ok();
        });
    }

    /** The id in ":type/:id" of a known user, artist, curator or genre. */
    private static String entity(Store s, String type, String id) {
        if (!ENTITY_TYPES.contains(type) || !s.exists(id)) {
            throw Router.ApiError.notFound(type + "/" + id);
        }
        return id;
    }

    /** The acting entity: the caller, or an artist, curator or genre the caller administers. */
    private static String actor(Store s, Router.Req r, String type, String id) {
        entity(s, type, id);
        Store.User u = r.user();
        if (!u.id.equals(id) && !u.admins.contains(id)) {
            throw Router.ApiError.forbidden("not allowed to act as " + id);
        }
        return id;
    }

    private static Object relations(Store s, Router.Req r, List<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            if (s.exists(id)) {
                list.add(s.relationship(r.caller != null ? r.caller.id : null, id));
            }
        }
        return Store.page(list, r);
    }

    private static String network(Router.Req r) {
        String n = r.id(":network");
        if (!n.equals("facebook") && !n.equals("twitter")) {
            throw Router.ApiError.notFound("network " + n);
        }
        return n;
    }

    /** The caller, who must have an account of the network linked; else 404. */
    private static Store.User linkedMe(Router.Req r, String network) {
        Store.User u = r.me(r.id(":user_id"));
        if (!linked(u, network)) {
            throw Router.ApiError.notFound(network + " account");
        }
        return u;
    }

    private static boolean linked(Store.User u, String network) {
        return (network.equals("facebook") ? u.fbToken : u.twKey) != null;
    }

    private static JsonObject social(Store s, Store.User u, String network) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "social_account");
        o.addProperty("id", network + "-" + u.id);
        o.addProperty("username", u.username);
        o.addProperty("name", u.fullName);
        o.addProperty("network", network);
        JsonArray perms = new JsonArray();
        perms.add(network.equals("facebook") ? "publish_actions" : "write");
        o.add("perms", perms);
        o.add("user", s.user(u, null));
        return o;
    }

    /** A Sentence item from the JSON body's "options" (place, activity, people, genre refs). */
    private static JsonObject sentence(Store s, Router.Req r) {
        JsonObject options = r.jsonObject().has("options") && r.jsonObject().get("options").isJsonObject()
                ? r.jsonObject().getAsJsonObject("options") : null;
        if (options == null) {
            throw Router.ApiError.bad("MissingParameter", "options is required");
        }
        JsonObject item = new JsonObject();
        item.addProperty("type", "sentence");
        for (String part : new String[]{"place", "activity", "people", "genre"}) {
            JsonElement e = options.get(part);
            String id = e != null && e.isJsonObject() ? Store.str(e.getAsJsonObject(), "id") : null;
            if (id == null || !s.options.containsKey(id)) {
                throw Router.ApiError.bad("InvalidArgument", "options." + part + " is not a sentence option");
            }
            item.add(part, s.sentenceRef(id));
        }
        return item;
    }

    private static String id(JsonObject item, String part) {
        return Store.str(item.getAsJsonObject(part), "id");
    }

    private static void share(Store s, String author, JsonObject item, String message) {
        for (String follower : s.followers(author)) {
            s.notify(follower, "share", message, s.any(author, null), item);
        }
    }

    private SocialRoutes() {
    }
}
