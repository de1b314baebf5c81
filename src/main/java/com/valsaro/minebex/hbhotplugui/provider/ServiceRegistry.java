/*
 * Maps each class to one object. Registering the same class again replaces the earlier object, and
 * a class never registered looks up as null.
 */
package com.valsaro.minebex.hbhotplugui.provider;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    private Map<Class<?>, Object> services = new HashMap<>();

    public void register(Class<?> itemCell, Object man) {
        services.put(itemCell, man);
    }

    public Object lookup(Class<?> serviceClass) {
        return services.get(serviceClass);
    }
}
