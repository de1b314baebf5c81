package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a route table class (HBRouterMapping&lt;Bundle&gt;) and names its mapping group.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mapping {
    /**
     * Tables without a name all fall into the group called "default".
     */
    String name() default "default";
}
