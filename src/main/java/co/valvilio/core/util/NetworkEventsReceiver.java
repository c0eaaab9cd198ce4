/*
 * Tracks whether the device is on Wi-Fi, on mobile data or offline, and relays changes to
 * callbacks registered per event type. The constructor seeds the connection flags from the
 * connectivity service's active network. After registerReceiver, handleIntent parses each matching
 * broadcast through parseEventType and updateConnectionState, then fires the specific event
 * followed by AllNetworkEvents. notifyCallback reads the same flags, so a callback for a specific
 * type gets the last intent only while that state holds. Lookup names, the broadcast action and
 * the match keywords are built at run time by decodeString from a table filled in the static
 * initializer.
 */
package co.valvilio.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.async.ICallback;
import co.valvilio.core.log.Logger;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import r8.GeneratedOutlineSupport;

/**
 * Monitors network state changes.
 *
 */
public class NetworkEventsReceiver extends EventCallbackReceiver
{
	/**
	 * Written only by updateConnectionState and handleIntent, both of which leave at most one of
	 * wifiConnected and mobileConnected true.
	 */
	public AtomicBoolean wifiConnected     = new AtomicBoolean(false);
	public AtomicBoolean mobileConnected   = new AtomicBoolean(false);
	/**
	 * Makes repeated registerReceiver or unregisterReceiver calls do nothing.
	 */
	public AtomicBoolean receiverRegistered = new AtomicBoolean(false);

	/**
	 * Reads the initial connection state from the connectivity service.
	 */
	public NetworkEventsReceiver(Context context)
	{
		super();
		try
		{
			// The service name and the class and method names used below are decoded at run time.
			String serviceName = decodeString(12, 23, (char)0x0).intern();
			Object service;
			try
			{
				// The service is looked up by reflection; rethrow the cause of a failed invocation
				service = Class.forName(decodeString(23, 35, (char)0x0).intern())
						.getMethod(decodeString(16, 58, (char)0x0).intern(), String.class)
						.invoke(context, serviceName);
			}
			catch (Throwable e)
			{
				Throwable cause = e.getCause();
				if (cause != null)
				{
					throw cause;
				}
				throw e;
			}
			// With no active network, both flags keep their false initial values.
			NetworkInfo anInfo = ((ConnectivityManager) service).getActiveNetworkInfo();
			if (anInfo != null)
			{
				updateConnectionState(anInfo.toString());
			}
		}
		catch (Throwable e)
		{
			// sneakyThrow lets checked throwables escape a constructor that declares none, so a
			// failed lookup reaches the caller unchanged.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Lower-cases with Locale.US so matching does not depend on the device locale. If the first
	 * decoded keyword is present, a second keyword yields ConnectedByWiFi and its absence yields
	 * ConnectedByMobile. Only otherwise does a third keyword yield NotConnected, so text
	 * containing both the first and third keywords counts as connected. Null is returned when
	 * nothing matches.
	 */
	public static GenericEventType parseEventType(String strInfo)
	{
		strInfo = strInfo.toLowerCase(Locale.US);
		if (strInfo.contains(decodeString(19, 403, (char)0x0).intern()))
		{
			if (!strInfo.contains(decodeString(4, 478, (char)0xb567).intern()))
			{
				return GenericEventType.ConnectedByMobile;
			}
			else
			{
				return GenericEventType.ConnectedByWiFi;
			}
		}
		else if (strInfo.contains(decodeString(25, 612, (char)0x0).intern()))
		{
			return GenericEventType.NotConnected;
		}
		return null;
	}

	/**
	 * A null parse result leaves both flags as they were.
	 */
	private void updateConnectionState(String strInfo)
	{
		GenericEventType anEventType = parseEventType(strInfo);
		if (anEventType != null)
		{
			switch (anEventType)
			{
				case ConnectedByMobile:
					mobileConnected.set(true);
					wifiConnected.set(false);
					break;
				case NotConnected:
					mobileConnected.set(false);
					wifiConnected.set(false);
					break;
				case ConnectedByWiFi:
					mobileConnected.set(false);
					wifiConnected.set(true);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public final boolean supportsEventType(GenericEventType type)
	{
		switch (type)
		{
			case AllNetworkEvents:
			case ConnectedByMobile:
			case ConnectedByWiFi:
			case NotConnected:
				return true;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean hasCallbacks(GenericEventType type)
	{
		return super.hasCallbacks(type);
	}

	@Override
	public final void notifyCallback(GenericEventType eventType, ICallback<Intent> callback)
	{
		// AllNetworkEvents always delivers. Each specific type delivers only while the flags match
		// it, so NotConnected needs both flags false, and unlisted types never deliver.
		switch (eventType)
		{
			case AllNetworkEvents:
				break;
			case ConnectedByMobile:
				if(!mobileConnected.get())
				{
					return;
				}
				break;
			case ConnectedByWiFi:
				if(!wifiConnected.get())
				{
					return;
				}
				break;
			case NotConnected:
				if (wifiConnected.get() || mobileConnected.get())
				{
					return;
				}
				break;
			default:
				return;
		}
		callback.onFinished(getLastIntent());
	}


	@Override
	public final void handleIntent(Context context, Intent intent)
	{
		try
		{
			String strAction = intent.getAction();
			// Only the decoded action that registerReceiver filters on is handled.
			if (!strAction.equals(decodeString(36, 104, (char)0x1b6f).intern()))
			{
				return;
			}

			String connectionTypeConstant = decodeString(11, 238, (char) 0x0).intern();

			// State comes from the toString text of the extra stored under a decoded key.
			Object networkInfo = intent.getExtras().get(connectionTypeConstant);
			String strInfo = networkInfo.toString();
			if (strInfo == null)
			{
				return;
			}

			updateConnectionState(strInfo);
			// Mobile is checked before Wi-Fi. In every branch the specific event is dispatched
			// before AllNetworkEvents, and both see the flags already updated.
			if (mobileConnected.get())
			{
				wifiConnected.set(false);
				mobileConnected.set(true);
				onReceive(GenericEventType.ConnectedByMobile, intent);
				onReceive(GenericEventType.AllNetworkEvents, intent);
			}
			else if (wifiConnected.get())
			{
				wifiConnected.set(true);
				mobileConnected.set(false);

				onReceive(GenericEventType.ConnectedByWiFi, intent);
				onReceive(GenericEventType.AllNetworkEvents, intent);
			}
			else
			{
				wifiConnected.set(false);
				mobileConnected.set(false);

				onReceive(GenericEventType.NotConnected, intent);
				onReceive(GenericEventType.AllNetworkEvents, intent);
			}
		}
		catch (Throwable e)
		{
			// Any throwable here goes to the exception manager instead of leaving the broadcast
			// callback.
			CaughtExceptionManager.handleException(e);
		}
	}

	@Override
	public void setReturnCallbackOnDefaultThread(boolean useDefaultThread)
	{
		super.setReturnCallbackOnDefaultThread(useDefaultThread);
	}

	@Override
	public void registerReceiver(Context context)
	{
		if (receiverRegistered.get())
		{
			return;
		}

		try
		{
			// Set before the platform call and cleared in the catch if registration throws, so a
			// later call can retry.
			receiverRegistered.set(true);
			context.registerReceiver(this, new IntentFilter(decodeString(36, 104, (char)0x1b6f).intern()));
		}
		catch (Throwable e)
		{
			CaughtExceptionManager.handleException(e);
			receiverRegistered.set(false);
		}
	}

	@Override
	public void unregisterReceiver(Context context)
	{
		if(!receiverRegistered.get())
		{
			return;
		}
		try
		{
			context.unregisterReceiver(this);
		}
		catch (Throwable e)
		{
			CaughtExceptionManager.handleException(e);
		}
		finally
		{
			// Cleared in finally, so a failed unregister still allows a later registerReceiver.
			receiverRegistered.set(false);
		}
	}

	@Override
	public boolean isRegistered(GenericEventType eventType, String strEventId)
	{
		return super.isRegistered(eventType,strEventId);
	}

	public static long decodeKey;
	public static char[] decodeChars;

	/**
	 * Each output character is decodeChars[startPos + i] XOR (i * decodeKey ^ seed), cast down to
	 * a char. At i = 0 the product is 0, so the first character is just the table entry XOR seed.
	 * startPos + length must not exceed the table's 815 entries.
	 */
	public static String decodeString(int length, int startPos, char seed) {
		char[] buffer = new char[length];
		for (int i = 0; i < length;) {
			buffer[i] = (char)(decodeChars[startPos + i] ^ (i * decodeKey ^ seed));
			i++;
		}

		return new String(buffer);
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		// Sets up the table and key that decodeString reads before any constructor or static
		// method of this class runs.
		char[] chars = new char[815];
		GeneratedOutlineSupport.outline73("", "ISO-8859-1", chars, 0, 815);
		decodeChars = chars;
		decodeKey = -854714991878668245L;
		new Logger();
	}
}
