/*
 * Turns JSON text into objects with Gson, leaving the choice of target class to the caller. It
 * also offers a light scan that pulls the TypeName value out of a stream without parsing the whole
 * document.
 */
package com.baidu.travel.walkthrough.io;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.baidu.travel.walkthrough.util.LogUtils;
import com.baidu.travel.walkthrough.util.StreamUtils;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * does not concern type of json object. use does so.
 */
public class JsonParser {
    private static final String TAG = LogUtils.getTagFor(JsonParser.class);

    /**
     * Returns null both when the stream reads as empty and when Gson rejects the text, so callers
     * can tell the two apart only from the log.
     */
    public static <T> T parseStream(InputStream is, Class<T> clazz) {
        String json = StreamUtils.readStream(is);
        if (TextUtils.isEmpty(json)) {
            LogUtils.warn(TAG, "read json error");
            return null;
        }

        try {
            return parse(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static String extractTypeName(InputStream is) {
        // Captures the quoted value after a "TypeName" key, allowing whitespace around the colon;
        // "TypeName" : "Hotel" yields Hotel. The value cannot itself contain a double quote.
        String regex = "\"TypeName\"\\s*:\\s*\"([^\"]+)\"";
        String line = StreamUtils.readMatchingLine(is, regex);
        if (!TextUtils.isEmpty(line)) {
            // The same pattern serves twice: once to find the line in the stream, and again here
            // to pull group 1 out of it. Only the first match on that line is returned.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }
}
