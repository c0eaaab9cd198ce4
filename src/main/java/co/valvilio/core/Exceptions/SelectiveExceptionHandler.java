package co.valvilio.core.Exceptions;

import co.valvilio.core.log.Logger;

import obfuscation.strings.decoder.StringDecoder;

import java.util.Iterator;
import java.util.Set;

/**
 * An implementation of UncaughtExceptionHandler that decides whether
 * to handle or not to handle uncaught exceptions. The decision is based
 * on provided list of substrings within the stack trace element.
 * Exceptions whose stack trace contains one of the substrings are passed
 * to the listener; others go to the previous default handler.
 * */
public class SelectiveExceptionHandler implements Thread.UncaughtExceptionHandler {
    public Set<String> filterPatterns;
    public Listener listener;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public static int lastSequence = 1;

    public static int callSequence;

    public static long decodeKey = -6688967968364813475L;

    static {
        new Logger();
        int i = callSequence + 39;
        lastSequence = i % 128;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    /**
     * A callback for uncaught exceptions whose stack trace matches
     * one of the filter patterns.
     */
    public interface Listener {
        void traceUncaughtException(Thread thread, Throwable throwable);
    }

    /**
     * Sole constructor. Filter Patterns for assessing the stack trace
     * by accepting element substrings as strings, in a Set object.
     * @param filterPatterns the Set of Strings.
     * @param uncaughtExceptionListener the listener notified when a stack trace element matches a filter pattern
     */
    public SelectiveExceptionHandler(Listener uncaughtExceptionListener, Set<String> filterPatterns) {
        this.filterPatterns = filterPatterns;
        this.listener = uncaughtExceptionListener;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // Decodes an encoded string with decodeKey; the first four characters act as a mask.
    public static String decodeString(String input){
        char[] charBuffer = input.toCharArray();
        char[] decodedBuffer = StringDecoder.decode(decodeKey, charBuffer);
        int sequenceStep = lastSequence + 7;
        callSequence = sequenceStep % 128;
        for (int sequence = 4; sequence < decodedBuffer.length; sequence++) {
            decodedBuffer[sequence] = (char) (decodedBuffer[sequence] ^ decodedBuffer[sequence % 4] ^ (sequence - 4) * decodeKey);
        }

        String str = new String(decodedBuffer, 4, decodedBuffer.length-4);
        int endStep = callSequence + 85;
        lastSequence = endStep % 128;

        return str;
    }
    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (!(this.filterPatterns == null)) {
            if ((this.listener == null ? 'P' : 'Z') == 'Z') {
                boolean found = false;
                try {
                    StackTraceElement[] stackTraceElements = throwable.getStackTrace();
                    int len = stackTraceElements.length;
                    int i = 0;
                    int dummy = lastSequence + 85;
                    callSequence = dummy % 128;
                    while (i < len) {
                        String stack = stackTraceElements[i].toString();
                        Iterator<String> patterns = this.filterPatterns.iterator();
                        while (patterns.hasNext()) {
                            int dummy2 = lastSequence + 27;
                            callSequence = dummy2 % 128;
                            String filter = patterns.next();
                            if (dummy2 % 2 != 0) {
                                int dummy4 = 85 / 0;
                            }
                            if (stack != null && stack.contains(filter)) {
                                int dummy3 = callSequence + 13;
                                lastSequence = dummy3 % 128;
                                found = dummy3 % 2 != 0;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                        i++;
                    }
                } catch (Throwable t) {
                    decodeString("")
                            .intern();
                }
                if (found) {
                    int dummy = callSequence + 37;
                    lastSequence = dummy % 128;
                    if ((dummy % 2 == 0 ? (char) 30 : '7') == 30) {
                        this.listener.traceUncaughtException(thread, throwable);
                        Object obj = null;
                        obj.hashCode();
                    } else {
                        this.listener.traceUncaughtException(thread, throwable);
                    }
                } else if (this.defaultHandler != null) {
                    int dummy5 = callSequence + 117;
                    lastSequence = dummy5 % 128;
                    this.defaultHandler.uncaughtException(thread, throwable);
                }
            } else {
                if (this.defaultHandler == null) {
                    decodeString("")
                            .intern();
                } else {
                    this.defaultHandler.uncaughtException(thread, throwable);
                }
            }
        } else if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);

        } else {
            decodeString("")
                    .intern();
        }
    }
}
