/*
 * Stand-in for the product's API server, written for local runs and tests: images and audio.
 * Images are small solid-colour PNGs made in code (one colour per object, sized by ?size or the
 * size segment) unless a user uploaded one; audio is a short WAV tone per track, as long as the
 * track's catalogue duration, served from this same server at the location /tracks/:id/audio gives.
 */
package com.talmera.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class MediaRoutes {
    private static final Map<String, Integer> SIZES = Map.of("thumb", 64, "small", 128, "medium", 256, "large", 512);

    static void register(Router rt, Store s) {
        rt.get("/api/tracks/:id/audio", r -> {
            Store.User u = r.user();
            String id = r.id(":id");
            if (!s.tracks.containsKey(id)) {
                throw Router.ApiError.notFound("track " + id);
            }
            if (!u.subscribed) {
                throw new Router.ApiError(403, "NoSubscription", "Playback needs an active subscription.",
                        "Subscription required");
            }
            JsonObject o = new JsonObject();
            o.addProperty("location", base(s, r) + "/media/audio/" + id + ".wav");
            o.addProperty("resource", "audio/wav");
            o.addProperty("codec", "pcm_u8");
            o.addProperty("bitrate", 64);
            o.addProperty("track_id", id);
            return Store.single(o);
        });
        rt.open("GET", "/media/audio/:file", r -> {
            String id = r.id(":file").replaceAll("\\.wav$", "");
            if (!s.tracks.containsKey(id)) {
                throw Router.ApiError.notFound("audio " + id);
            }
            byte[] wav = s.mediaCache.computeIfAbsent("audio/" + id,
                    k -> wav(Store.integer(s.tracks.get(id), "duration", 30), 220 + Math.floorMod(id.hashCode(), 24) * 20));
            return new Router.Bytes("audio/wav", wav);
        });
        rt.get("/api/:type/:id/images", r -> {
            String id = r.id(":id");
            requireObject(s, id);
            List<JsonObject> list = new ArrayList<>();
            list.add(image(s, r, r.id(":type"), id, "default", "default", null));
            list.add(image(s, r, r.id(":type"), id, "cover", "cover", null));
            JsonArray gallery = Store.arr(s.curators.get(id), "gallery");
            for (int i = 0; i < gallery.size(); i++) {
                list.add(image(s, r, r.id(":type"), id, "gallery" + (i + 1), "gallery", gallery.get(i).getAsString()));
            }
            list.addAll(s.uploadMeta.getOrDefault(r.id(":type") + "/" + id, new ArrayList<>()));
            return Store.page(list, r);
        });
        rt.post("/api/:type/:id/images", r -> {
            Store.User u = r.user();
            String type = r.id(":type"), id = r.id(":id");
            if (type.equals("users")) {
                r.me(id);
            } else if (type.equals("playlists")) {
                Store.Playlist p = s.playlists.get(id);
                if (p == null) {
                    throw Router.ApiError.notFound("playlist " + id);
                }
                if (!u.id.equals(p.owner)) {
                    throw Router.ApiError.forbidden("only the owner may change this playlist");
                }
            } else {
                throw Router.ApiError.forbidden("images can be uploaded for users and playlists only");
            }
            byte[] file = r.files.get("upload");
            if (file == null || file.length == 0) {
                throw Router.ApiError.bad("MissingParameter", "upload is required");
            }
            String intent = r.p("intent", "default");
            String imageId = s.next("im");
            s.uploads.put(type + "/" + id + "/" + imageId, file);
            s.uploads.put(type + "/" + id + "/" + intent, file);
            JsonObject meta = image(s, r, type, id, imageId, intent, r.p("description"));
            s.uploadMeta.computeIfAbsent(type + "/" + id, k -> new ArrayList<>()).add(meta);
            return Store.single(meta);
        });
        rt.get("/api/:type/:id/images/:specific", r -> {
            String type = r.id(":type"), id = r.id(":id"), specific = r.id(":specific");
            requireObject(s, id);
            byte[] uploaded = s.uploads.get(type + "/" + id + "/" + specific);
            if (uploaded != null) {
                return new Router.Bytes(sniff(uploaded), uploaded);
            }
            int size = SIZES.getOrDefault(r.p("size", specific), 256);
            String owner = id.startsWith("tr") ? Store.str(s.tracks.get(id), "album") : id;
            int rgb = colour(owner + (specific.equals("cover") ? "/cover" : specific.startsWith("gallery") ? specific : ""));
            byte[] png = s.mediaCache.computeIfAbsent("png/" + rgb + "/" + size, k -> png(size, rgb));
            return new Router.Bytes("image/png", png);
        });
    }

    private static void requireObject(Store s, String id) {
        if (!s.exists(id)) {
            throw Router.ApiError.notFound("object " + id);
        }
    }

    static String base(Store s, Router.Req r) {
        return r.host != null ? "http://" + r.host : s.baseUrl;
    }

    /** An ImageObject: its intent, description and one URL per size. */
    private static JsonObject image(Store s, Router.Req r, String type, String id, String imageId, String intent,
                                    String description) {
        String url = base(s, r) + "/api/" + type + "/" + id + "/images/" + imageId;
        JsonObject o = new JsonObject();
        o.addProperty("id", imageId);
        o.addProperty("type", "image");
        o.addProperty("intent", intent);
        o.addProperty("description", description);
        o.addProperty("url", url);
        JsonObject urls = new JsonObject();
        for (String size : new String[]{"thumb", "small", "medium", "large"}) {
            urls.addProperty(size, url + "?size=" + size);
        }
        o.add("urls", urls);
        return o;
    }

    private static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? "image/png" : "application/octet-stream";
    }

    private static int colour(String key) {
        int h = key.hashCode();
        int r = 60 + Math.floorMod(h, 160), g = 60 + Math.floorMod(h >> 8, 160), b = 60 + Math.floorMod(h >> 16, 160);
        return (r << 16) | (g << 8) | b;
    }

    /** A size x size PNG of one colour. */
    static byte[] png(int size, int rgb) {
        try {
            byte[] row = new byte[1 + size * 3];
            for (int x = 0; x < size; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                for (int y = 0; y < size; y++) {
                    d.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size);
            ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A mono 8 kHz 8-bit PCM WAV sine tone with short fades. */
    static byte[] wav(int seconds, int hz) {
        int rate = 8000, n = rate * Math.max(1, seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        int fade = rate / 20;
        for (int i = 0; i < n; i++) {
            double env = Math.min(1.0, Math.min(i, n - 1 - i) / (double) fade);
            b.put((byte) (128 + Math.round(80 * env * Math.sin(2 * Math.PI * hz * i / rate))));
        }
        return b.array();
    }

    private MediaRoutes() {
    }
}
