// Stand-in for Square's duktape-android (a JNI JavaScript engine): the same calls, handed on to
// Mozilla Rhino running in interpreted mode on the JVM.
package com.squareup.duktape;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.io.Closeable;

public final class Duktape implements Closeable {
    private ScriptableObject scope;

    private Duktape() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public static Duktape create() {
        return new Duktape();
    }

    private static Context enter() {
        Context cx = Context.enter();
        // Optimization level -1 runs Rhino's interpreter instead of compiling scripts to JVM
        // classes, which an Android runtime can't load.
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    /** Runs the script and returns its value as a String, Double, Boolean or null. */
    public synchronized Object evaluate(String script) {
        return evaluate(script, "?");
    }

    public synchronized Object evaluate(String script, String fileName) {
        if (scope == null) {
            throw new NullPointerException("Null Duktape context - did you close your Duktape?");
        }
        Context cx = enter();
        try {
            return toJava(cx.evaluateString(scope, script, fileName, 1, null));
        } catch (RhinoException e) {
            throw new DuktapeException(e.getMessage());
        } finally {
            Context.exit();
        }
    }

    /** Makes the object's methods of the given interface callable from JavaScript as name.method(). */
    public synchronized <T> void set(String name, Class<T> type, T object) {
        if (scope == null) {
            throw new NullPointerException("Null Duktape context - did you close your Duktape?");
        }
        if (!type.isInterface()) {
            throw new UnsupportedOperationException("Only interfaces can be bound. Received: " + type);
        }
        Context cx = enter();
        try {
            ScriptableObject.putProperty(scope, name, new NativeJavaObject(scope, object, type));
        } finally {
            Context.exit();
        }
    }

    private static Object toJava(Object value) {
        if (value == null || value instanceof Undefined) {
            return null;
        }
        if (value instanceof NativeJavaObject) {
            value = ((NativeJavaObject) value).unwrap();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Scriptable) {
            return Context.toString(value);
        }
        return value.toString();
    }

    @Override
    public synchronized void close() {
        // No native memory exists to free, so close only drops the scope; later evaluate or set
        // calls then throw the NullPointerException above.
        scope = null;
    }
}
