/*
 * On each connectivity-change broadcast, records the current network state in the "access_type"
 * preference. It stores the active network's type name when connected, "net_not_connect" when an
 * active network exists but is not connected, and "net_not_open" when there is no active network.
 * Each update is also logged to the "NetInfo" event logger. Broadcasts with other actions are
 * ignored, and any exception during the update is swallowed.
 */
package com.valsaro.minebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.minebex.log.EventLogger;
import com.valsaro.minebex.utils.PreferenceUtils;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                updateNetworkState(context);
            }
        }catch (Exception e){

        }
    }

    /**
     * 更新网络状态
     */
    private void updateNetworkState(final Context context) {

        // If the connectivity service is unavailable, nothing is stored or logged.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networdInfo = cm.getActiveNetworkInfo();
            if (networdInfo != null) {
                if (networdInfo.isConnected()) {
                    String netType = networdInfo.getTypeName();
                    String access_type=PreferenceUtils.getString(context,"access_type");
                    // Writes only when the stored value differs, so repeated broadcasts for the
                    // same state cause no preference write.
                    if (!TextUtils.equals(access_type,netType)){
                        PreferenceUtils.putString(context, "access_type", netType);
                    }

                }  else {
                    String access_type=PreferenceUtils.getString(context,"access_type");
                    if (!TextUtils.equals(access_type,"net_not_connect")){
                        PreferenceUtils.putString(context, "access_type", "net_not_connect");
                    }
                }
                // Logged for both the connected and the not-connected case.
                EventLogger.getLogger("NetInfo").info("net change networdInfo:"+networdInfo.toString());
            } else {
                String access_type=PreferenceUtils.getString(context,"access_type");
                if (!TextUtils.equals(access_type,"net_not_open")){
                    PreferenceUtils.putString(context, "access_type", "net_not_open");
                }
                EventLogger.getLogger("NetInfo").info("net not connected");
            }
        }
    }


}
