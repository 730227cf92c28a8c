/*
 * Calls MainActivity.dispatchOnlineState whenever a network becomes available, changes
 * capabilities or is lost. The callback ignores which network it was.
 */
package app.web.bridge;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.obvaren.web.MainActivity;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public NetworkChangeCallback(final MainActivity a) { activity = a; }
    @Override
    public final void onAvailable(final Network net) { MainActivity.dispatchOnlineState(activity); }

    @Override
    public final void onCapabilitiesChanged(final Network net, final NetworkCapabilities caps) {
        MainActivity.dispatchOnlineState(activity);
    }

    @Override
    public final void onLost(final Network net) { MainActivity.dispatchOnlineState(activity); }
}
