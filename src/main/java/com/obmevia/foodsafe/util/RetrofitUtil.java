package com.obmevia.foodsafe.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns requests (BaseRequest maps filled by init) into Retrofit bodies and query maps.
 */
public class RetrofitUtil {

    private static final Gson GSON = new Gson();

    /** The map's entries as a JSON body. */
    public static TypedJsonString getPostBody(Object body) {
        return new TypedJsonString(GSON.toJson(body));
    }

    /** The map's entries as query parameters. */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> getQueryMap(Map params) {
        return new HashMap<String, Object>(params);
    }
}
