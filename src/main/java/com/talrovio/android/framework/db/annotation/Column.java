/*
 * Runtime-visible field annotation that names the database column a field maps to and marks the id
 * field.
 */
package com.talrovio.android.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field stored in its table's column. The id is given by the database on the first save.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Required, with no default taken from the field name.
     */
    String name();

    boolean isId() default false;
}
