// Stand-in for Glide 4's DataFetcher (a=cleanup, b=cancel, c=getDataSource, d=getDataClass).
package com.bumptech.glide.load.data;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface DataFetcher<T> {
    interface DataCallback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }

    void loadData(Priority priority, DataCallback<? super T> callback);

    void a();

    void b();

    DataSource c();

    Class<T> d();
}
