package com.valsaro.minebex.analyse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field whose value is sent with every event of its page, under the key given as key, value or
 * name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TrackField {
    /**
     * The key may be given as key, value or name. All three default to empty.
     */
    String value() default "";

    String key() default "";

    String name() default "";
}
