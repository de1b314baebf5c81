package com.valsaro.minebex.core;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A BundleRouter action: the uri's query parameters are read into the type argument T and passed
 * to action(T); actions without parameters (T = Void) override action().
 */
public abstract class AbstractAction<T> implements ParamsHandler, Action {

    /**
     * One parser is shared by every action, so each conversion uses the same default Gson
     * settings.
     */
    private static final Gson GSON = new Gson();

    public Object action() {
        return null;
    }

    public Object action(T params) {
        return action();
    }

    @Override
    public Object handleParams(Map<String, Object> params, Object extra) {
        T value = null;
        Type type = getParamsType();
        // Params are only converted when T is a real type. T = Void, null params, or no type
        // argument found all pass null to action(T).
        if (params != null && type != null && type != Void.class) {
            // The map goes to JSON and back, so query keys bind to T's fields by name.
            value = GSON.fromJson(GSON.toJson(params), type);
        }
        return action(value);
    }

    private Type getParamsType() {
        // Only the direct superclass is read. A subclass of a concrete action finds no type
        // argument and gets null params.
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            return ((ParameterizedType) superClass).getActualTypeArguments()[0];
        }
        return null;
    }
}
