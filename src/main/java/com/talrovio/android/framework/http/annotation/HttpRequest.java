/*
 * Runtime retention lets RequestParams read this with getAnnotation, and init creates the builder
 * class through its no-argument constructor.
 */
package com.talrovio.android.framework.http.annotation;

import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a RequestParams subclass with the host key and path its builder turns into the URL.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {
    String host();

    String path();

    Class<? extends ParamsBuilder> builder();
}
