package com.minebex.android.hbrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbrouter.interceptor.Invoker;
import com.valsaro.minebex.account.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Path router: maps "&lt;scheme&gt;://bx/..." paths (the scheme itself does not matter, a path
 * without a scheme gets URL_SCHEME) to activities. The route tables are the classes
 * HBRouterMapping&lt;Bundle&gt; of this package; setup() runs their map().
 */
public final class HBRouter {
    private static final String TAG = "HBRouter";

    public static String URL_SCHEME = "xshop";

    /** The page a route marked login opens when nobody is logged in. */
    public static String LOGIN_ROUTE = "bx/member/login";

    public static final String EXTRA_INVOKER = "invoker";

    /**
     * Guarded by the class lock; every method that touches it is synchronized.
     */
    private static final List<Route> routes = new ArrayList<>();

    private HBRouter() {
    }

    /** One registered path. */
    private static final class Route {
        final String format;
        final HBPath formatPath;
        final Class<?> activity;
        final HBExtraTypes extraTypes;
        final boolean login;
        final String version;
        final boolean isPublic;

        Route(String format, Class<?> activity, HBExtraTypes extraTypes, boolean login, String version,
              boolean isPublic) {
            this.format = format;
            // Parsed once at registration. The scheme is added so formats can be written without
            // one.
            this.formatPath = HBPath.create(Uri.parse(withScheme(format)));
            this.activity = activity;
            this.extraTypes = extraTypes;
            this.login = login;
            this.version = version;
            this.isPublic = isPublic;
        }

        boolean hasArguments() {
            // Starts after the head, as matching does, so only the path segments count.
            for (HBPath p = formatPath.next(); p != null; p = p.next()) {
                if (p.isArgument()) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A path resolved to its route, with the query and path arguments as extras. */
    private static final class Match {
        Route route;
        Bundle extras = new Bundle();
        boolean fromWeb;
    }

    /**
     * Loads the route table of each bundle (HBRouterMapping + name). A bundle without a table is
     * skipped.
     */
    public static synchronized void setup(String... bundleNames) {
        // Replaces every route, so tables not named in this call are dropped.
        routes.clear();
        for (String name : bundleNames) {
            try {
                // For example, bundle "Weex" loads HBRouterMappingWeex and calls its static map().
                Class<?> mapping = Class.forName(HBRouter.class.getPackage().getName() + ".HBRouterMapping" + name);
                mapping.getMethod("map").invoke(null);
            } catch (ClassNotFoundException e) {
                Log.i(TAG, "no route table for bundle " + name);
            } catch (Exception e) {
                Log.e(TAG, "loading routes of bundle " + name + " failed", e);
            }
        }
    }

    /**
     * Registers a path. The last two strings are carried by the generated tables and are empty in
     * all of them.
     */
    public static synchronized void map(String format, Class<?> activity, HBExtraTypes extraTypes, boolean login,
                                        String version, boolean isPublic, String arg1, String arg2) {
        // A route without a format or an activity is dropped without notice.
        if (TextUtils.isEmpty(format) || activity == null) {
            return;
        }
        // Duplicates are kept; resolve() takes the first matching route in list order.
        routes.add(new Route(format, activity, extraTypes, login, version, isPublic));
    }

    /** Puts paths without ":argument" segments before those with, so a fixed path wins. */
    public static synchronized void sort() {
        // Collections.sort is stable, so routes keep their registration order within each group.
        Collections.sort(routes, (a, b) -> Boolean.compare(a.hasArguments(), b.hasArguments()));
    }

    public static boolean open(Context context, String url) {
        return open(context, url, null);
    }

    public static boolean open(Context context, String url, Bundle extras) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return open(context, Uri.parse(withScheme(url)), extras, 0);
    }

    public static boolean open(Context context, Uri uri) {
        return open(context, uri, null, 0);
    }

    /**
     * Starts the activity of the path with its query parameters and the given extras. Returns
     * false when no route matches. A login route opened without a logged-in user opens the login
     * page instead, which carries the route as its "invoker".
     */
    public static boolean open(Context context, Uri uri, Bundle extras, int flags) {
        if (context == null || uri == null) {
            return false;
        }
        Match match = resolve(uri);
        if (match == null) {
            return false;
        }
        // Links that come in over http or https may open only routes marked public.
        if (match.fromWeb && !match.route.isPublic) {
            Log.w(TAG, "route " + match.route.format + " is not public");
            return false;
        }
        if (match.route.login && !isLoggedIn()) {
            Match login = resolve(Uri.parse(withScheme(LOGIN_ROUTE)));
            // Fails rather than loop when there is no login route or it opens the same activity as
            // the requested route.
            if (login == null || login.route.activity == match.route.activity) {
                return false;
            }
            Toast.makeText(context, R.string.no_login, Toast.LENGTH_SHORT).show();
            Bundle loginExtras = new Bundle();
            // The login page gets only the invoker; the requested uri and the caller's extras
            // travel inside it.
            loginExtras.putParcelable(EXTRA_INVOKER, new Invoker(uri.toString(), extras));
            start(context, login.route.activity, loginExtras, flags);
            // True because the login page opened, not the requested page.
            return true;
        }
        // the route that opened the screen, for screens mapped on several routes
        match.extras.putString("router_target", match.route.format);
        if (extras != null) {
            // the link's own parameters win over the caller's extras
            Bundle own = match.extras;
            match.extras = new Bundle(extras);
            match.extras.putAll(own);
        }
        start(context, match.route.activity, match.extras, flags);
        return true;
    }

    private static void start(Context context, Class<?> activity, Bundle extras, int flags) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(extras);
        // Starting from a context that is not an activity needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);
        context.startActivity(intent);
        // The slide transition is applied only when an activity started the screen.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    }

    /** The activity class a path opens, or null. */
    public static Class getActivityName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Match match = resolve(Uri.parse(withScheme(url)));
        return match == null ? null : match.route.activity;
    }

    /** The paths that open the class of the given page (or class), in registration order. */
    public static synchronized List<String> getTarget(Object page) {
        List<String> targets = new ArrayList<>();
        if (page == null) {
            return targets;
        }
        // A Class is looked up as itself; any other object is looked up by its runtime class.
        Class<?> clazz = page instanceof Class ? (Class<?>) page : page.getClass();
        for (Route route : routes) {
            if (route.activity == clazz) {
                targets.add(route.format);
            }
        }
        Router router = clazz.getAnnotation(Router.class);
        // @Router values are used only when no registered route opens the class.
        if (targets.isEmpty() && router != null) {
            for (String value : router.value()) {
                if (!TextUtils.isEmpty(value)) {
                    targets.add(value);
                }
            }
        }
        return targets;
    }

    /** Reads an int extra that may have come in as a query string. */
    public static int getInt(Bundle bundle, String key, int defaultValue) {
        // A null bundle or a missing key gives the default. " 12 " parses as 12 after trimming,
        // and "abc" gives the default.
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        // Any non-null value comes back as text, so an int 5 gives "5".
        return value == null ? defaultValue : String.valueOf(value);
    }

    private static String withScheme(String url) {
        return url.contains("://") ? url : URL_SCHEME + "://" + url;
    }

    private static boolean isLoggedIn() {
        try {
            // Any exception from the session counts as not logged in.
            return UserSession.isLoggedIn();
        } catch (Exception e) {
            return false;
        }
    }

    private static synchronized Match resolve(Uri uri) {
        HBPath path;
        try {
            // A path HBPath cannot parse matches no route.
            path = HBPath.create(uri);
        } catch (Exception e) {
            return null;
        }
        Uri target = path.getUri();
        for (Route route : routes) {
            // A path with nothing after its head matches no route.
            if (path.next() == null || !HBPath.match(route.formatPath.next(), path.next())) {
                continue;
            }
            Match match = new Match();
            match.route = route;
            String scheme = uri.getScheme();
            // Decided from the incoming link's scheme, not the route's.
            match.fromWeb = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            // Steps through both paths one segment at a time; each argument segment of the format
            // takes the value at the same place in the path.
            for (HBPath f = route.formatPath.next(), p = path.next(); f != null; f = f.next(), p = p.next()) {
                if (f.isArgument()) {
                    match.extras.putString(transfer(route, f.argument()), p.value());
                }
            }
            // Query values are added after path arguments, so a query key that maps to the same
            // name overwrites the argument.
            if (target != null && target.isHierarchical()) {
                for (String name : target.getQueryParameterNames()) {
                    match.extras.putString(transfer(route, name), target.getQueryParameter(name));
                }
            }
            // The first matching route wins; the routes after it are not checked.
            return match;
        }
        return null;
    }

    /**
     * Without extraTypes every key is kept as it is.
     */
    private static String transfer(Route route, String key) {
        return route.extraTypes == null ? key : route.extraTypes.transfer(key);
    }

}
