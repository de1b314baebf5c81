/*
 * Sets the active network on the shadow ConnectivityManager, broadcasts a connectivity change, and
 * lets the main looper deliver it to the receiver declared in the manifest. It then reads what the
 * receiver stored under access_type. No network gives net_not_open, a connected network gives its
 * type name, and a disconnected network gives net_not_connect.
 */
package com.valsaro.minebex.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The manifest's connectivity receiver keeps the current network kind in "access_type". */
@RunWith(RobolectricTestRunner.class)
public class NetWorkChangeReceiverTest {

    @Before
    public void reset() {
        Screens.reset();
    }

    private static String broadcast(NetworkInfo active) {
        ConnectivityManager cm = (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        Screens.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued broadcast so the receiver has written the preference before it is read.
        idleMainLooper();
        return PreferenceUtils.getString(Screens.app(), "access_type");
    }

    private static NetworkInfo network(String name, NetworkInfo.State state) {
        // The detailed state follows the given state, and the type is always WIFI; only the type
        // name differs between cases.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        // newInstance takes no type name, so it is set by reflection; this name is what ends up
        // stored for a connected network.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void aConnectivityChangeStoresTheNetworkKind() {
        assertEquals("net_not_open", broadcast(null));
        assertEquals("WIFI", broadcast(network("WIFI", NetworkInfo.State.CONNECTED)));
        assertEquals("net_not_connect", broadcast(network("MOBILE", NetworkInfo.State.DISCONNECTED)));
    }
}
