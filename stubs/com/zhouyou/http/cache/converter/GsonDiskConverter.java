/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.cache.converter.GsonDiskConverter (library not served
 * here): turns cached entries into objects and back with Gson. The app sets it as the cache
 * converter; with CacheMode.NO_CACHE nothing is written to the cache.
 */
package com.zhouyou.http.cache.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class GsonDiskConverter {
    private final Gson gson;

    public GsonDiskConverter() {
        this(new Gson());
    }

    public GsonDiskConverter(Gson gson) {
        this.gson = gson;
    }

    public <T> T load(InputStream source, Type type) {
        try {
            return gson.fromJson(new InputStreamReader(source, StandardCharsets.UTF_8), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean writer(OutputStream sink, Object data) {
        try {
            Writer w = new OutputStreamWriter(sink, StandardCharsets.UTF_8);
            w.write(gson.toJson(data));
            w.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
