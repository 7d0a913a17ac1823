/*
 * Kept at runtime and allowed only on types, so a result class's parser can be found by reflection
 * while the app runs.
 */
package com.talrovio.android.framework.http.annotation;

import com.talrovio.android.framework.http.app.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a result class to the parser that turns the response text into it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpResponse {
    Class<? extends ResponseParser> parser();
}
