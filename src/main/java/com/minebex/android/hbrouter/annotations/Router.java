package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the route paths of an activity. The bundle's HBRouterMapping table registers the same
 * paths; login asks for a logged-in user, isPublic lets web links open the page.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();

    String bundleName() default "";

    /**
     * Off by default, so the route opens without asking for a logged-in user.
     */
    boolean login() default false;

    /**
     * Web links may open the page unless this is set to false.
     */
    boolean isPublic() default true;
}
