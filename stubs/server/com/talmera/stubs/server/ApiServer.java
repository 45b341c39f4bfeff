/*
 * Stand-in for the product's API server, written for local runs and tests. It serves, on
 * 127.0.0.1 only, the routes the SDK (com.talmera.androidsdk) calls, for the main, secure and
 * image hosts at once, from the catalogue in catalogue.json and in-memory state. It calls no other
 * host. Subscriptions are billing: every user is unpaid (account not active) until a test calls
 * activateSubscription(userId) on this object; no route, setting or data file can do that.
 *
 * Standalone: java -cp <classes>:<gson.jar> com.talmera.stubs.server.ApiServer [port]
 * In-process: ApiServer server = new ApiServer(0).start(); ... server.getPort() ... server.stop();
 */
package com.talmera.stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** System property with the port to listen on (0 = any free port); used by main and startFromSettings. */
    public static final String PORT_PROPERTY = "talmera.server.port";
    /** System property with the catalogue file; default stubs/server/com/talmera/stubs/server/catalogue.json, then the class path. */
    public static final String DATA_PROPERTY = "talmera.server.data";

    private final int requestedPort;
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;

    /** A server for the given port (0 = any free one) with the default catalogue. */
    public ApiServer(int port) {
        this(port, null);
    }

    /** A server for the given port with the catalogue read from {@code dataFile} (null = default lookup). */
    public ApiServer(int port, Path dataFile) {
        this.requestedPort = port;
        this.store = new Store(Store.loadCatalogue(dataFile));
    }

    /** Starts a server on the port from -Dtalmera.server.port (default 0). */
    public static ApiServer startFromSettings() {
        return new ApiServer(Integer.getInteger(PORT_PROPERTY, 0)).start();
    }

    /** Binds to 127.0.0.1 and starts serving; returns this. */
    public synchronized ApiServer start() {
        if (http != null) {
            return this;
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Router router = new Router(store);
        AccountRoutes.register(router, store);
        CatalogueRoutes.register(router, store);
        PlaylistRoutes.register(router, store);
        LibraryRoutes.register(router, store);
        SocialRoutes.register(router, store);
        RecsRoutes.register(router, store);
        MediaRoutes.register(router, store);
        http.createContext("/", router);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        synchronized (store) {
            store.baseUrl = getBaseUrl();
        }
        return this;
    }

    /** Stops serving at once. */
    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The bound port (the free one chosen when 0 was asked for). */
    public synchronized int getPort() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port": the protocol, host and port for the daisy, highload and image settings. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Test hook, the only way to make an account paid: the user's subscription becomes active. */
    public void activateSubscription(String userId) {
        synchronized (store) {
            user(userId).subscribed = true;
        }
    }

    /** Test hook: the user's subscription is unpaid again. */
    public void deactivateSubscription(String userId) {
        synchronized (store) {
            user(userId).subscribed = false;
        }
    }

    /**
     * Test hook: the user is in a trial of totalDays that ends at endsAtEpochSeconds (an end in the
     * past answers "expired"). The account stays unpaid: the subscription is not made active.
     */
    public void startTrial(String userId, int totalDays, long endsAtEpochSeconds) {
        synchronized (store) {
            Store.User u = user(userId);
            u.trialDays = totalDays;
            u.trialEndsAt = endsAtEpochSeconds;
        }
    }

    /** Test hook: every access token of the user expires now (the next call answers 401 OAuthTokenExpired). */
    public void expireAccessTokens(String userId) {
        synchronized (store) {
            for (Store.Token t : store.byAccess.values()) {
                if (t.userId.equals(userId)) {
                    t.expiresAt = Store.now() - 1;
                }
            }
        }
    }

    /** Test hook: lifetime in seconds of access tokens granted from now on (default 3600). */
    public void setAccessTokenLifetimeSeconds(long seconds) {
        synchronized (store) {
            store.tokenLifetime = seconds;
        }
    }

    /** The id of the user with this username, or null. */
    public String findUserId(String username) {
        synchronized (store) {
            Store.User u = store.userNamed(username);
            return u == null ? null : u.id;
        }
    }

    /** The batches of analytics events posted to /api/events so far, each as its JSON text. */
    public List<String> getEventBatches() {
        synchronized (store) {
            return new ArrayList<>(store.events);
        }
    }

    private Store.User user(String userId) {
        Store.User u = store.users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return u;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, 0);
        ApiServer server = new ApiServer(port).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in API server listening on " + server.getBaseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
