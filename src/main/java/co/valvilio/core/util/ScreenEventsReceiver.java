package co.valvilio.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.valvilio.core.async.ICallback;
import co.valvilio.core.log.Logger;

/**
 * a Generic Events receiver that detects device's screen change events ON, OFF, Unlock
 */
public class ScreenEventsReceiver extends EventCallbackReceiver {

    public static char[] encodedChars = {};
    public static long cipherMask = 7645076988504339216L;

    public boolean screenOn = false;
    public boolean userPresent = false;

    static {
        new Logger();
    }

    /**
     * register this Broadcast Receiver
     */
    @Override
    public void registerReceiver(Context context){
        IntentFilter filter = new IntentFilter(decodeString(31, 0, '\u9c3e').intern());
        filter.addAction(decodeString(32, 31, '\uc240').intern());
        filter.addAction(decodeString(34, 63, '\ub3ff').intern());
        context.registerReceiver(this, filter);
        screenOn = Utility.isScreenOn(context);
    }

    @Override
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    /**
     * when we received android broadcast this function will be called with the current intent
     */
    @Override
    public final void onIntentReceived(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(decodeString(32, 31, '\uc240').intern())) {
            screenOn = false;
            userPresent = false;
            dispatchEvent(GenericEventType.ScreenOff, intent);
            dispatchEvent(GenericEventType.AllScreenEvents, intent);
        }
        if (action.equals(decodeString(31, 0, '\u9c3e').intern())) {
            screenOn = true;
            userPresent = false;
            dispatchEvent(GenericEventType.ScreenOn, intent);
            dispatchEvent(GenericEventType.AllScreenEvents, intent);
        }

        if (action.equals(decodeString(34, 63, '\ub3ff').intern())) {
            screenOn=true;
            userPresent = true;
            dispatchEvent(GenericEventType.ScreenOnUser, intent);
            dispatchEvent(GenericEventType.AllScreenEvents, intent);
        }
    }

    /**
     * checks whether this receiver supports the requested type
     * @param type event type
     * @return true if this receiver supports this event type, false otherwise
     */
    @Override
    public final boolean isEventSupported(GenericEventType type) {
        switch(type){
            case ScreenOff:
            case ScreenOn:
            case ScreenOnUser:
            case AllScreenEvents:
                return true;
            default:
                return false;
        }
    }

    /**
     * notifies a callback added for the given event type right away when the current screen state already matches it
     * @param eventType the event type
     * @param callback the callback
     */
    @Override
    public final void addCallback(GenericEventType eventType, ICallback<Intent> callback) {
        switch(eventType){
            case ScreenOff:
                if (!screenOn)
                    callback.onFinished(getLastIntent());
                break;
            case ScreenOn:
                if (screenOn)
                    callback.onFinished(getLastIntent());
                break;
            case ScreenOnUser:
                if (userPresent)
                    callback.onFinished(getLastIntent());
                break;
            case AllScreenEvents:
                callback.onFinished(getLastIntent());
                break;
            default:
                break;
        }
    }

    /**
     * decodes an obfuscated string stored in encodedChars
     */
    public static String decodeString(int length, int offset, char mask) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (encodedChars[offset + i] ^ i * cipherMask ^ mask);
        }
        return new String(decoded);
    }
}
