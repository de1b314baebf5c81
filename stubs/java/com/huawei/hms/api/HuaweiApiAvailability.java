// Stand-in for the Huawei HMS HuaweiApiAvailability.
package com.huawei.hms.api;

public class HuaweiApiAvailability {
    public interface OnUpdateListener {
        void onUpdateFailed(ConnectionResult result);
    }
}
