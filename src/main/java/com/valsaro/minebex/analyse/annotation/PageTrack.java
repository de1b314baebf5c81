package com.valsaro.minebex.analyse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an Activity or Fragment as a tracked page. The page name may be given as value, name,
 * pageName or title.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageTrack {
    /**
     * value, name, pageName and title are alternative ways to give the page name, and each
     * defaults to empty.
     */
    String value() default "";

    String name() default "";

    String pageName() default "";

    String title() default "";

    String type() default "";

    /**
     * Every switch below defaults to true, except isClick and isFragment.
     */
    boolean enabled() default true;

    boolean enable() default true;

    boolean track() default true;

    boolean trackPv() default true;

    boolean trackDuration() default true;

    boolean autoTrack() default true;

    boolean isClick() default false;

    boolean isFragment() default false;

    boolean trackFields() default true;
}
