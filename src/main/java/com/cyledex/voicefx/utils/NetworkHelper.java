package com.cyledex.voicefx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

//--------------------------------------------------------------------------------------------------------------
//
// NetworkHelper
//
//--------------------------------------------------------------------------------------------------------------

public class NetworkHelper {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The IPv4 address of the device on its Wi-Fi network, where other devices reach the stream;
	 * the loopback address when the device has none.
	 */
	public static String getStreamingIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
		int ip = wifiInfo != null ? wifiInfo.getIpAddress() : 0;
		if (ip == 0) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
		// The address is in network byte order, so the first byte is the lowest.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
