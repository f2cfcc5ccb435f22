/*
 * Parses JSON text that has already been fetched as a string into version and splash results. No
 * HTTP status is available here, so unlike HttpServer.request, any non-null parse counts as
 * success. A null, empty or unreadable body gives an instance with default fields and _success
 * false instead of null.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

public class ResultParser {
    private static final Gson GSON = new Gson();

    public static VersionUpdateResult parseVersionUpdate(String body) {
        return parse(body, VersionUpdateResult.class);
    }

    public static SplashADResult parseSplashAd(String body) {
        return parse(body, SplashADResult.class);
    }

    private static <T extends CommonResponse> T parse(String body, Class<T> clazz) {
        try {
            T result = GSON.fromJson(body, clazz);
            if (result != null) {
                result.set_success(true);
                return result;
            }
        } catch (JsonParseException e) {
            // An unreadable body gives the empty result below.
        }
        return GSON.fromJson("{}", clazz);
    }
}
