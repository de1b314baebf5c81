/*
 * Base for list loaders. Subclasses send the request in doLoad and report progress through
 * notifyState to an optional listener.
 */
package com.valsaro.minebex.bizview.autumn_box;

import com.google.gson.JsonObject;

public abstract class AutumnDataLoader {

    protected StateListener stateListener;
    public interface StateListener{

        // 0 loaded, 1 loading, 2 failed, 3 empty, 4 loading more
        void onState(int state);
    }

    public interface SuccessListener{
        void onSuccess(JsonObject result);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    public abstract void doLoad(AutumnBoxApiRequest request, SuccessListener successListener, ErrorListener errorListener);

    public void load(AutumnBoxApiRequest request){
        // Loads without extra callbacks, because both listeners are null.
        doLoad(request,null,null);
    }

    protected void notifyState(int state){
        // State changes are dropped while no listener is set.
        if (stateListener != null){
            stateListener.onState(state);
        }
    }
}
