/*
 * Turns JSON reply text into VirusResponse or PostFileResponse objects through one shared generic
 * helper. The helper returns null instead of throwing when the text is null or Gson rejects it.
 */
package com.lanvono.boost.cleaner.antivirus.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanvono.boost.cleaner.antivirus.entity.PostFileResponse;
import com.lanvono.boost.cleaner.antivirus.entity.VirusResponse;

/**
 * Reads ThreatBook replies with Gson. Text that is null or not a matching JSON object gives null.
 */
public class ParseResponseForGson {
    private static final Gson GSON = new Gson();

    public static VirusResponse parseVirusResponseForGson(String json) {
        return parse(json, VirusResponse.class);
    }

    public static PostFileResponse parsePostFileResponseForGson(String json) {
        return parse(json, PostFileResponse.class);
    }

    private static <T> T parse(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
