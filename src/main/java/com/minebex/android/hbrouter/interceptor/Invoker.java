package com.minebex.android.hbrouter.interceptor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.minebex.android.hbrouter.HBRouter;

/**
 * A route put off until the user has logged in. HBRouter hands it to the login page as the
 * "invoker" extra; the login page invokes it once the login succeeds.
 */
public class Invoker implements Parcelable {
    private final String url;
    private final Bundle extras;

    public Invoker(String url, Bundle extras) {
        this.url = url;
        this.extras = extras;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Opens the kept route with its original extras and returns what HBRouter.open returns.
     */
    public boolean invoke(Context context) {
        return HBRouter.open(context, url, extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeBundle(extras);
    }

    public static final Creator<Invoker> CREATOR = new Creator<Invoker>() {
        @Override
        public Invoker createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes, url then extras. The class loader lets the
            // bundle rebuild the app's own Parcelable values.
            return new Invoker(in.readString(), in.readBundle(Invoker.class.getClassLoader()));
        }

        @Override
        public Invoker[] newArray(int size) {
            return new Invoker[size];
        }
    };
}
