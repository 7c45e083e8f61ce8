package com.obmevia.libreplaydecode.annotation;

import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a message class to its command code, written by BaseInfo.convert after the length.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataReflectObject {
    CommondKeys.CommondCode commondCode();

    Class<? extends BaseInfo> reflectClass() default BaseInfo.class;
}
