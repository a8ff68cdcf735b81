package com.letv.shortvideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Part of the stand-in for the app's server: the content file data/feed.json (channels, uploaders, videos,
 * switches, rewards, packages). Looked up on the class path first, then beside this source under stubs/
 * (the build compiles stubs/ but copies no resources from it), or at the path in -Dletv.server.data.
 */
public final class ServerData {
    static final String RESOURCE = "com/letv/shortvideo/server/data/feed.json";

    final JsonObject root;

    ServerData(JsonObject root) {
        this.root = root;
    }

    public static ServerData load() {
        try {
            String explicit = System.getProperty("letv.server.data");
            if (explicit != null && !explicit.isEmpty()) return read(Files.newInputStream(Paths.get(explicit)));
            InputStream in = ServerData.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in != null) return read(in);
            Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
            // from the project root or any folder under it
            for (Path d = dir; d != null; d = d.getParent()) {
                Path f = d.resolve("stubs").resolve(RESOURCE);
                if (Files.isRegularFile(f)) return read(Files.newInputStream(f));
            }
            throw new IllegalStateException("server data file not found: stubs/" + RESOURCE);
        } catch (IOException e) {
            throw new IllegalStateException("server data file unreadable", e);
        }
    }

    static ServerData read(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new ServerData(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    JsonArray array(String name) {
        JsonElement e = root.get(name);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e == null || !e.isJsonObject() ? new JsonObject() : e.getAsJsonObject();
    }

    int integer(String name, int fallback) {
        JsonElement e = root.get(name);
        return e == null || !e.isJsonPrimitive() ? fallback : e.getAsInt();
    }

    JsonObject find(String arrayName, String key, String value) {
        for (JsonElement e : array(arrayName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
