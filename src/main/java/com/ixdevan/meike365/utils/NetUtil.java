/*
 * Reports network connectivity through the system ConnectivityManager. getNetState classifies the
 * connection by checking Wi-Fi first and then mobile. isNet and isNetToast look only at the active
 * network and its isAvailable flag, and isNetToast also shows a short Toast when its result is
 * false. Every member is static, and the private constructor blocks instantiation.
 */
package com.ixdevan.meike365.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetUtil
{

    /**
     * Return codes of getNetState; mobile is 0, so a zero result means a mobile connection, not
     * offline.
     */
    public final static int NET_WIFI = 1;
    public final static int NET_MOBILE = 0;
    public final static int NET_DISCONNECTED = 2;

    private NetUtil()
    {
        //不需要实例化
    }

    public static int getNetState(Context MyContext)
    {
        int netState = NET_DISCONNECTED;

        ConnectivityManager connManager = (ConnectivityManager) MyContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo can return null for a network type the device does not have, so the state
        // is null-checked before the comparison.
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
        if (NetworkInfo.State.CONNECTED == state)
        {
            netState = NET_WIFI;
        }
        // Mobile is checked after Wi-Fi, so when both report CONNECTED the result is NET_MOBILE.
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        state = mobileInfo != null ? mobileInfo.getState() : null;
        if (NetworkInfo.State.CONNECTED == state)
        {
            netState = NET_MOBILE;
        }

        return netState;
    }

    public static boolean isNet(Context MyContext)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no network is up, so the method returns false.
        if (mNetworkInfo != null)
        {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Same logic as the Context overload; Java chooses this overload when the static type of the
     * argument is Activity.
     */
    public static boolean isNet(Activity MyContext)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null)
        {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    public static boolean isNetToast(Context MyContext)
    {
        boolean flag;
        ConnectivityManager connectivityManager = (ConnectivityManager) MyContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable())
        {
            flag = true;
        }
        else
        {
            flag = false;
            // Toast needs a thread with a Looper, so this branch must run on the UI thread.
            Toast.makeText(MyContext, "您当前的网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    public static boolean isNetToast(Activity MyContext)
    {
        boolean flag;
        ConnectivityManager connectivityManager = (ConnectivityManager) MyContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable())
        {
            flag = true;
        }
        else
        {
            flag = false;
            // Same message and duration as the Context overload.
            Toast.makeText(MyContext, "您当前的网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

}
