package com.valsaro.minebex.hbhotplugui.provider;

/**
 * Turns a page's data model (T) into the cells the container shows (R).
 */
public interface Converter<T,R> {
    R convert(T t);
}
