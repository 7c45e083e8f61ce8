/*
 * Second API manager that talks to the upload host, read from the system property foodsafe.upload
 * with a built-in fallback, reusing the parent's shared client and interceptor.
 */
package com.obmevia.foodsafe.http;

import android.content.Context;

public class FoodUploadManager extends FoodsafeApiManager {
    private static final String UPLOAD = System.getProperty("foodsafe.upload", "http://oss.service.example/");
    private static FoodUploadManager instance;
    protected FoodUploadManager(Context context) {
        super(context, UPLOAD);
    }

    public static FoodsafeApiManager getInstance(Context context) {
        if (null == instance) {
            instance = new FoodUploadManager(context);
        }
        return instance;
    }
}
