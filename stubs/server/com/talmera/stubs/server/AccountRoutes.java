/*
 * Stand-in for the product's API server, written for local runs and tests: sessions, token grant
 * and refresh, users (create, availability, read, update, bios, email, password), subscriptions
 * (always unpaid unless a test calls ApiServer.activateSubscription), products, admins, carrier
 * routes and onboarding (state 2 once the user posts it).
 */
package com.talmera.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountRoutes {

    static void register(Router rt, Store s) {
        rt.open("POST", "/api/sessions", r -> {
            JsonObject se = new JsonObject();
            se.addProperty("id", s.next("se"));
            se.addProperty("type", "session");
            se.addProperty("uuid", r.p("uuid"));
            se.addProperty("client_app_version", r.p("client_app_version"));
            se.addProperty("device_name", r.p("device_name"));
            se.addProperty("deferred", 0);
            JsonObject conf = s.data.has("session") ? s.data.getAsJsonObject("session") : new JsonObject();
            se.addProperty("client_location", Store.str(conf, "client_location"));
            se.addProperty("phone_number_required", 0);
            se.add("offer_product_keys", Store.arr(conf, "offer_product_keys").deepCopy());
            se.addProperty("created_at", Store.now());
            s.sessions.put(Store.str(se, "id"), se);
            return Store.single(se);
        });
        rt.open("POST", "/api/auth/tokens", r -> grant(s, r));
        rt.open("POST", "/api/auth/tokens/refresh", r -> {
            Store.Token old = s.byRefresh.get(r.need("refresh_token"));
            if (old == null || !s.users.containsKey(old.userId)) {
                throw new Router.ApiError(401, "InvalidCredentials", "unknown refresh token", null);
            }
            // A new access token with a new expiry; the refresh token stays the same.
            Store.User u = s.users.get(old.userId);
            Store.Token t = s.issue(u);
            s.byRefresh.remove(t.refresh);
            t.refresh = old.refresh;
            s.byRefresh.put(t.refresh, t);
            return Store.single(s.account(t, u));
        });
        rt.open("POST", "/api/users", r -> createUser(s, r));
        rt.open("GET", "/api/users/available/:field/:value", r -> {
            String field = r.id(":field"), value = r.id(":value");
            boolean taken;
            if (field.equals("username")) {
                taken = s.userNamed(value) != null;
            } else if (field.equals("email")) {
                taken = s.userWithEmail(value) != null;
            } else {
                throw Router.ApiError.bad("InvalidArgument", "field must be username or email");
            }
            JsonObject o = Store.ok();
            o.addProperty("data", !taken);
            return o;
        });

        rt.get("/api/users", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.list("ids")) {
                if (s.users.containsKey(id)) {
                    list.add(s.user(s.users.get(id), r.caller));
                }
            }
            return Store.page(list, r);
        });
        rt.get("/api/users/:id", r -> Store.single(s.user(user(s, r.id(":id")), r.caller)));
        rt.put("/api/users/:user_id", r -> {
            Store.User u = r.me(r.id(":user_id"));
            String name = r.p("full_name"), email = r.p("email");
            if (name == null && email == null) {
                throw Router.ApiError.bad("MissingParameter", "full_name or email is required");
            }
            if (email != null) {
                Store.User other = s.userWithEmail(email);
                if (other != null && other != u) {
                    throw Router.ApiError.conflict("That email address is already in use.");
                }
                u.email = email;
            }
            if (name != null) {
                u.fullName = name;
            }
            return Store.ok();
        });
        rt.get("/api/users/:id/bios", r -> {
            Store.User u = user(s, r.id(":id"));
            List<JsonObject> list = new ArrayList<>();
            if (u.bio != null && !u.bio.isEmpty()) {
                list.add(s.bio(u.id, "short", u.bio));
            }
            return Store.page(list, r);
        });
        rt.put("/api/users/:id/bios/:length", r -> {
            r.me(r.id(":id")).bio = r.p("content", "");
            return Store.ok();
        });
        rt.get("/api/users/:id/email", r -> {
            JsonObject o = Store.ok();
            o.addProperty("data", r.me(r.id(":id")).email);
            return o;
        });
        rt.post("/api/users/:user_id/change_password", r -> {
            r.me(r.id(":user_id")).password = r.need("new_password");
            return Store.ok();
        });
        rt.get("/api/users/:user_id/subscriptions", r -> Store.single(s.subscription(r.me(r.id(":user_id")))));
        rt.get("/api/users/:user_id/subscriptions/products", r -> {
            r.me(r.id(":user_id"));
            String type = r.p("product_type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Store.arr(s.data, "products")) {
                JsonObject p = e.getAsJsonObject();
                if (type == null || type.equals(Store.str(p, "product_type"))) {
                    list.add(p.deepCopy());
                }
            }
            return Store.page(list, r);
        });
        rt.get("/api/users/:user_id/admins", r -> {
            Store.User u = r.me(r.id(":user_id"));
            List<JsonObject> list = new ArrayList<>();
            for (String id : u.admins) {
                if (s.exists(id)) {
                    JsonObject a = new JsonObject();
                    a.addProperty("type", "admin");
                    a.addProperty("id", u.id + "-" + id);
                    a.addProperty("updated_at", Store.now());
                    a.add("admined", s.any(id, u));
                    a.add("user", s.user(u, u));
                    list.add(a);
                }
            }
            return Store.page(list, r);
        });
        rt.post("/api/users/:user_id/carriers/invite", r -> {
            r.me(r.id(":user_id")).phone = r.need("phone_num");
            return Store.ok();
        });
        rt.get("/api/users/att/subscriber_info", r -> {
            r.user();
            JsonObject info = new JsonObject();
            info.addProperty("effective_date", (String) null);
            info.addProperty("paid_subscriber", false);
            info.addProperty("plan_type", "none");
            info.addProperty("trial_eligible", false);
            JsonObject o = new JsonObject();
            o.addProperty("eligible", false);
            o.addProperty("phone_num", r.p("phone_num"));
            o.add("subscription_info", info);
            return Store.single(o);
        });

        rt.get("/api/onboarding/genres", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : s.genres.keySet()) {
                // The ref's display is the genre key the client files its bundled bubble images
                // under ("beats" and the name's letters and digits, e.g. beatshiphop).
                JsonObject g = s.genre(id);
                JsonObject ref = new JsonObject();
                ref.addProperty("ref_type", "genre");
                ref.addProperty("id", id);
                ref.addProperty("display", "beats" + Store.slug(g.get("name").getAsString()).replace("-", ""));
                g.add("ref", ref);
                list.add(g);
            }
            return Store.page(list, r);
        });
        rt.get("/api/users/:user_id/onboarding", r -> {
            Store.User u = r.me(r.id(":user_id"));
            JsonObject onboarding = new JsonObject();
            onboarding.add("genres", Store.GSON.toJsonTree(u.genreSizes));
            onboarding.add("objects", Store.GSON.toJsonTree(u.objects));
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("state", u.onboardingState);
            o.add("onboarding", onboarding);
            return Store.single(o);
        });
        rt.put("/api/users/:user_id/onboarding/genres", r -> {
            Store.User u = r.me(r.id(":user_id"));
            for (Map.Entry<String, JsonElement> e : member(r.jsonObject(), "genres").entrySet()) {
                if (!s.genres.containsKey(e.getKey())) {
                    throw Router.ApiError.bad("InvalidArgument", "unknown genre " + e.getKey());
                }
                int size = e.getValue().getAsInt();
                if (size < 0) {
                    u.genreSizes.remove(e.getKey());
                } else {
                    u.genreSizes.put(e.getKey(), size);
                }
            }
            u.onboardingState = Math.max(u.onboardingState, 1);
            // The first suggestions come from the genres the user grew; the others are left for
            // "more artists".
            List<String> ids = new ArrayList<>(s.artists.keySet());
            ids.removeIf(a -> genreSize(s, u, a) < 1);
            ids.sort(Comparator.comparingInt((String a) -> -genreSize(s, u, a))
                    .thenComparingInt(a -> -Store.integer(s.artists.get(a), "popularity", 0)));
            // A new pass: artists rated in an earlier one may be offered again.
            u.offered.clear();
            u.offered.addAll(ids);
            return artistRefs(s, r, ids);
        });
        rt.put("/api/users/:user_id/onboarding", r -> {
            Store.User u = r.me(r.id(":user_id"));
            rate(s, u, r);
            Set<String> more = new LinkedHashSet<>();
            for (Map.Entry<String, Integer> e : u.objects.entrySet()) {
                if (e.getValue() < 0 && s.artists.containsKey(e.getKey())) {
                    for (JsonElement sim : Store.arr(s.artists.get(e.getKey()), "similars")) {
                        more.add(sim.getAsString());
                    }
                }
            }
            for (String a : s.artists.keySet()) {
                if (genreSize(s, u, a) >= 0) {
                    more.add(a);
                }
            }
            more.removeAll(u.offered);
            u.offered.addAll(more);
            return artistRefs(s, r, new ArrayList<>(more));
        });
        rt.post("/api/users/:user_id/onboarding", r -> {
            Store.User u = r.me(r.id(":user_id"));
            rate(s, u, r);
            u.onboardingState = 2;
            return Store.ok();
        });
    }

    private static Object grant(Store s, Router.Req r) {
        String login = r.p("login"), fb = r.p("fb_access_token"), twKey = r.p("tw_access_token_key");
        Store.User u = null;
        if (login != null) {
            u = s.findLogin(login);
            if (u == null || u.password == null || !u.password.equals(r.p("password"))) {
                throw new Router.ApiError(401, "InvalidCredentials", "The username or password is incorrect.",
                        "Sign in failed");
            }
        } else if (fb != null || twKey != null) {
            for (Store.User x : s.users.values()) {
                if (fb != null ? fb.equals(x.fbToken)
                        : twKey.equals(x.twKey) && r.p("tw_access_token_secret", "").equals(x.twSecret)) {
                    u = x;
                }
            }
            if (u == null) {
                throw new Router.ApiError(404, "ResourceNotFound", "No account is linked to this login.", null);
            }
        } else {
            throw Router.ApiError.bad("MissingParameter", "login and password, fb_access_token or tw_access_token_key is required");
        }
        return Store.single(s.account(s.issue(u), u));
    }

    private static Object createUser(Store s, Router.Req r) {
        String username = r.need("username"), email = r.need("email");
        String password = r.p("password"), fb = r.p("fb_access_token"), twKey = r.p("tw_access_token_key");
        if (s.userNamed(username) != null) {
            throw Router.ApiError.conflict("That username is taken.");
        }
        if (s.userWithEmail(email) != null) {
            throw Router.ApiError.conflict("That email address is already in use.");
        }
        if ((password == null || password.isEmpty()) && fb == null && twKey == null) {
            throw Router.ApiError.bad("MissingParameter", "password is required");
        }
        for (Store.User x : s.users.values()) {
            if ((fb != null && fb.equals(x.fbToken)) || (twKey != null && twKey.equals(x.twKey))) {
                throw Router.ApiError.conflict("That social account is already linked to another user.");
            }
        }
        Store.User u = new Store.User();
        u.id = s.next("us");
        u.username = username;
        u.email = email;
        u.password = password;
        u.fullName = r.p("full_name", username);
        u.gender = r.p("gender");
        u.birthdate = r.p("birthdate");
        u.phone = r.p("phone_num");
        u.fbToken = fb;
        u.twKey = twKey;
        u.twSecret = r.p("tw_access_token_secret");
        s.users.put(u.id, u);
        return Store.single(s.user(u, u));
    }

    static Store.User user(Store s, String id) {
        Store.User u = s.users.get(id);
        if (u == null) {
            throw Router.ApiError.notFound("user " + id);
        }
        return u;
    }

    private static JsonObject member(JsonObject body, String key) {
        if (!body.has(key) || !body.get(key).isJsonObject()) {
            throw Router.ApiError.bad("MissingParameter", key + " is required");
        }
        return body.getAsJsonObject(key);
    }

    private static void rate(Store s, Store.User u, Router.Req r) {
        for (Map.Entry<String, JsonElement> e : member(r.jsonObject(), "objects").entrySet()) {
            u.objects.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    /** The largest onboarding bubble size among an artist's genres; -1 when none was chosen. */
    private static int genreSize(Store s, Store.User u, String artistId) {
        int best = -1;
        for (JsonElement g : Store.arr(s.artists.get(artistId), "genres")) {
            best = Math.max(best, u.genreSizes.getOrDefault(g.getAsString(), -1));
        }
        return best;
    }

    private static Object artistRefs(Store s, Router.Req r, List<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(s.ref("artist", id));
        }
        return Store.page(list, r);
    }

    private AccountRoutes() {
    }
}
