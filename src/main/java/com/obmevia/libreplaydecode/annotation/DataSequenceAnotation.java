package com.obmevia.libreplaydecode.annotation;

import com.obmevia.libreplaydecode.entity.BaseInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that takes part in the byte conversion: its order (position), wire type and byte
 * count; a collection writes at most collectionLengthMax elements; reflectClass is the element
 * class of a parsed CUSTOM list.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataSequenceAnotation {
    int position();

    Type type();

    int count() default 0;

    boolean isCollection() default false;

    int collectionLengthMax() default Integer.MAX_VALUE;

    Class<? extends BaseInfo> reflectClass() default BaseInfo.class;

    enum Type {
        INT, SHORT, STRING, CUSTOM, BYTEARRAY
    }
}
