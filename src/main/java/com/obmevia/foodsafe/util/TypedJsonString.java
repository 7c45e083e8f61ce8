/*
 * A Retrofit string body whose content type is sent as JSON in UTF-8, instead of TypedString's
 * plain text.
 */
package com.obmevia.foodsafe.util;

import retrofit.mime.TypedString;

/**
 * A JSON request body.
 */
public class TypedJsonString extends TypedString {

    public TypedJsonString(String body) {
        super(body);
    }

    @Override
    public String mimeType() {
        return "application/json; charset=UTF-8";
    }
}
