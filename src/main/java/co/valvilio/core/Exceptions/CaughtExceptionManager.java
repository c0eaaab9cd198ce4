/*
 * Routes caught throwables to one registered ICaughtExceptionHandler on a background
 * HandlerThread. setCaughtExceptionHandler starts that thread once, and when its looper is ready
 * onLooperPrepared builds a Handler on it with messageCallback and stores it through
 * setMessageHandler. handleException wraps the throwable in a Message and posts it;
 * messageCallback then passes message.obj to the registered handler on the background thread.
 * Until both the receiver and the Handler exist, handleException delivers nothing, so
 * setCaughtExceptionHandler must run first and the looper must be prepared. decodeString builds a
 * string from a slice of charBuffer through a chained pass, a rotation, an optional reversal and a
 * shift.
 */
package co.valvilio.core.Exceptions;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A utility that provides a handy way to manage caught exceptions.
 * When an exception occurs, an implementation of <code>ICaughtExceptionHandler</code> should
 * be set to receive the exception.
 * */
public class CaughtExceptionManager {

    /**
     * Stays null until the background looper is prepared; it is written from that thread and read
     * in handleException.
     */
    public static Handler messageHandler;
    public static HandlerThread handlerThread;

    /**
     * Source characters that decodeString copies from, by start index and length.
     */
    public static char[] charBuffer = new char[]{};

    /**
     * The single receiver; each setCaughtExceptionHandler call replaces it, and messageCallback
     * reads it on the background thread.
     */
    public static ICaughtExceptionHandler caughtExceptionHandler;


    /**
     * Runs on the handler thread's looper; returning true marks the message as consumed, and a
     * message with a null obj is reported as not handled.
     */
    public static Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Object o = message.obj;
            if (o != null) {
                // Assumes obj holds a Throwable, as handleException sets it; any other object
                // would throw ClassCastException here.
                Throwable throwable = (Throwable) o;
                getCaughtExceptionHandler().handleException(throwable);
                return true;
            }
            return false;
        }
    };

    /**
     * Counters updated in most methods as sums taken modulo 128; they start non-negative and only
     * grow by positive steps, so they stay within 0 to 127.
     */
    public static int lastSequence = 1;

    public static int callSequence;

    static {
        int i = callSequence + 101;
        lastSequence = i % 128;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    /**
     * Synchronized on the class, and returns as soon as the message is posted, so the receiver
     * runs later on the background thread.
     */
    public static synchronized void handleException(Throwable t) {
        int i = callSequence + 25;
        lastSequence = i % 128;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        // If either the receiver or the Handler is missing, the throwable is dropped without
        // delivery.
        if (caughtExceptionHandler != null && messageHandler != null) {
            int i2 = callSequence + 57;
            lastSequence = i2 % 128;
            try {
                // Message.obtain takes a message from the shared pool, not a new allocation.
                Message message = Message.obtain();
                message.obj = t;
                messageHandler.sendMessage(message);
                return;
            } catch (Throwable unused) {
                decodeString(true, new int[0], "").intern();
            }
        }
        int i3 = lastSequence + 61;
        callSequence = i3 % 128;
        if (i3 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    /**
     * Called from onLooperPrepared on the background thread; it returns the same Handler it
     * stores.
     */
    public static Handler setMessageHandler(Handler handler) {
        int i = callSequence + 11;
        lastSequence = i % 128;
        messageHandler = handler;
        int i2 = lastSequence + 37;
        callSequence = i2 % 128;
        return handler;
    }

    public static Handler.Callback getMessageCallback() {
        int i = callSequence + 97;
        lastSequence = i % 128;
        Handler.Callback callback = messageCallback;
        int i2 = callSequence + 111;
        lastSequence = i2 % 128;
        int i3 = i2 % 2;
        return callback;
    }

    /**
     * Set provided ICaughtExceptionHandler object as the handler for all
     * caught exceptions.
     * @param exceptionHandler the handler to receive caught exceptions.
     * */
    public synchronized static void setCaughtExceptionHandler(ICaughtExceptionHandler exceptionHandler) {
        int i = lastSequence + 119;
        callSequence = i % 128;
        // Both arms of the conditional test the same thing, so the thread is created only while
        // handlerThread is null, that is once.
        if (i % 2 != 0 ? handlerThread == null : handlerThread == null) {
            handlerThread = new HandlerThread(decodeString(false, new int[0], "")
                    .intern()) {
                @Override
                public void onLooperPrepared() {
                    super.onLooperPrepared();
                    // The looper is already prepared inside onLooperPrepared, so getLooper returns
                    // at once and the Handler runs messageCallback on this thread.
                    setMessageHandler(new Handler(getHandlerThread().getLooper(), getMessageCallback()));
                }
            };
            handlerThread.start();
            int i2 = callSequence + 45;
            lastSequence = i2 % 128;
            int i3 = i2 % 2;
        }
        // Assigned on every call even when the thread already exists, so later calls swap the
        // receiver but reuse the thread.
        caughtExceptionHandler = exceptionHandler;
    }

    public static ICaughtExceptionHandler getCaughtExceptionHandler() {
        ICaughtExceptionHandler iCaughtExceptionHandler;
        int i = lastSequence + 81;
        callSequence = i % 128;
        int i2 = i % 2;
        ICaughtExceptionHandler obj = null;
        if (i2 == 0) {
            iCaughtExceptionHandler = caughtExceptionHandler;
        } else {
            iCaughtExceptionHandler = caughtExceptionHandler;
            obj.hashCode();
        }
        return iCaughtExceptionHandler;
    }

    @SuppressWarnings("WeakerAccess")
    public static String decodeString(boolean reverse, int[] params, String input) {
        // params holds start, length, shift and rotation, in that order.
        try {
            byte[] nuls = input.getBytes("");
            int start = params[0];
            int len = params[1];
            int shift = params[2];
            int rot = params[3];
            char[] text = new char[len];
            System.arraycopy(charBuffer, start, text, 0, len);
            if ((nuls != null ? 'P' : '-') == 'P') {
                int i = callSequence + 119;
                lastSequence = i % 128;
                char[] cArr = new char[len];
                char last = 0;
                // Each output character depends on the previous output character held in last, so
                // the characters must be produced in order.
                for (int i2 = i % 2 == 0 ? 1 : 0; i2 < len; i2++) {
                    if (nuls[i2] == 1) {
                        int i3 = lastSequence + 79;
                        callSequence = i3 % 128;
                        if (i3 % 2 != 0) {
                            cArr[i2] = (char) (((text[i2] + 1) << 0) >> last);
                        } else {
                            cArr[i2] = (char) (((text[i2] << 1) + 1) - last);
                        }
                    } else {
                        cArr[i2] = (char) ((text[i2] << 1) - last);
                    }
                    last = cArr[i2];
                }
                text = cArr;
            }
            // Example of the left rotation: with length 5 and rot 2, "abcde" becomes "cdeab",
            // because the first two characters move to the end.
            if (0 < rot) {
                // rotate the buffer left by rot characters
                char[] cArr2 = new char[len];
                System.arraycopy(text, 0, cArr2, 0, len);
                System.arraycopy(cArr2, 0, text, len - rot, rot);
                System.arraycopy(cArr2, rot, text, 0, len - rot);
            }
            if ((reverse ? 'b' : '-') != '-') {
                int i4 = lastSequence + 117;
                callSequence = i4 % 128;
                char[] cArr3 = new char[len];
                for (int i5 = i4 % 2 != 0 ? 1 : 0; i5 < len; i5++) {
                    cArr3[i5] = text[(len - i5) - 1];
                }
                text = cArr3;
            }
            // Subtracts shift from every character, after the rotation and the optional reversal.
            if (0 < shift) {
                for (int i5 = 0; i5 < len; i5++) {
                    int i6 = callSequence + 73;
                    lastSequence = i6 % 128;
                    int i7 = i6 % 2;
                    text[i5] = (char) (text[i5] - shift);
                    int i8 = callSequence + 107;
                    lastSequence = i8 % 128;
                    int i9 = i8 % 2;
                }
            }
            return new String(text);
        } catch (Throwable th) {
            // Rethrows any failure without wrapping, checked exceptions included, so the method
            // needs no throws clause.
            throw rethrow(th);
        }
    }

    public static HandlerThread getHandlerThread() {
        HandlerThread handlerThread2;
        int i = callSequence + 83;
        lastSequence = i % 128;
        if ((i % 2 == 0 ? 'i' : 0) != 0) {
            handlerThread2 = handlerThread;
            int i2 = 46 / 0;
        } else {
            handlerThread2 = handlerThread;
        }
        return handlerThread2;
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the same throwable propagates; the RuntimeException return
        // type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
