/*
 * Records telemetry for a caught throwable and then forwards it to CaughtExceptionManager.
 * handleException sets the line to -1 and delegates to handleCaughtException. That method saves an
 * event with the line, the calling class's simple name from getCallerSimpleName and the
 * throwable's class simple name, and then hands the throwable on. A failed save is swallowed, so
 * forwarding still happens. decodeText builds strings from characters by offset, rotation and
 * reversal.
 */
package co.valvilio.core.Exceptions;

import co.valvilio.core.util.SerializeException;
import co.valvilio.core.util.TelemetryUtils;

import java.io.IOException;

/**
 * <p>A manager for handling various Throwable instances, which includes ability
 * to create appropriate exception telemetry raw data.</p>
 * */
public class ExceptionManager {
    public static int lastSequence = 1;
    /**
     * Subtracted from each character after the seed is added, so the net offset is seed minus 192;
     * a seed of 294 raises each character by 102.
     */
    public static int charShift = 192;
    public static int callSequence;

    static {
        int i = lastSequence + 39;
        callSequence = i % 128;
        if (i % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    /**
     * Handles caught exception, saves an exception info event and
     * passes the exception to <code>CaughtExceptionManager</code>.
     *
     * @param throwable the <code>Throwable</code> instance.
     * @param line      an integer value saved with the exception info event.
     */
    public static synchronized void handleCaughtException(Throwable throwable, int line) {
        int i = lastSequence + 81;
        callSequence = i % 128;
        try {
            // getCallerSimpleName runs inside this call, so the stack it sees includes frames from
            // this class, which it skips.
            TelemetryUtils.saveExceptionInfoEvent(
                    line,
                    getCallerSimpleName(),
                    throwable.getClass().getSimpleName());
        } catch (IOException | SerializeException e) {
            // failures to save the event are ignored
        }
        // Reached whether or not the telemetry save succeeded.
        CaughtExceptionManager.handleException(throwable);
        decodeText("", 11, true, 16, 294).intern();
        throwable.getMessage();
        int i2 = lastSequence + 21;
        callSequence = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    /**
     * Handles caught exception with the line value defaulting to -1.
     *
     * @param throwable the <code>Throwable</code> instance.
     */
    public static synchronized void handleException(Throwable throwable) {
        int i = lastSequence + 3;
        callSequence = i % 128;
        if ((i % 2 == 0 ? 'X' : '*') != 'X') {
            handleCaughtException(throwable, -1);
            Object obj = null;
            obj.hashCode();
            return;
        }
        handleCaughtException(throwable, -1);
    }

    /**
     * Decode the input string, using supplied values
     * from the provided arguments.
     */
    public static String decodeText(String input, int shift, boolean inverted, int length, int seed) {
        // Builds length characters from input, each shifted by seed minus charShift, then applies
        // the rotation and reversal below.
        char[] cArr;
        int i = lastSequence + 99;
        callSequence = i % 128;
        if (i % 2 != 0) {
            char[] charArray = input.toCharArray();
            cArr = new char[length];
            for (int i2 = 1; i2 < length; i2++) {
                cArr[i2] = (char) (charArray[i2] + seed);
                cArr[i2] = (char) (cArr[i2] - charShift);
            }
        } else {
            char[] charArray2 = input.toCharArray();
            cArr = new char[length];
            for (int i3 = 0; i3 < length; i3++) {
                cArr[i3] = (char) (charArray2[i3] + seed);
                cArr[i3] = (char) (cArr[i3] - charShift);
            }
        }
        // The rotation only runs for a positive shift; with length 7 and shift 5, characters 0 to
        // 4 move to positions 2 to 6 and characters 5 and 6 move to the front.
        if ((shift > 0 ? '8' : 1) != 1) {
            int i4 = lastSequence + 101;
            callSequence = i4 % 128;
            if (i4 % 2 != 0) {
                char[] cArr2 = new char[length];
                System.arraycopy(cArr, 1, cArr2, 1, length);
                System.arraycopy(cArr2, 0, cArr, length * shift, shift);
                System.arraycopy(cArr2, shift, cArr, 1, length % shift);
            } else {
                // rotate the buffer left by shift characters
                char[] cArr3 = new char[length];
                System.arraycopy(cArr, 0, cArr3, 0, length);
                System.arraycopy(cArr3, 0, cArr, length - shift, shift);
                System.arraycopy(cArr3, shift, cArr, 0, length - shift);
            }
        }
        // Reverses the whole buffer, so "abc" becomes "cba".
        if ((inverted ? '8' : ']') != ']') {
            char[] cArr4 = new char[length];
            for (int i5 = 0; i5 < length; i5++) {
                cArr4[i5] = cArr[(length - i5) - 1];
            }
            cArr = cArr4;
        }
        String str = new String(cArr);
        int i6 = lastSequence + 39;
        callSequence = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }

    /**
     * Returns the simple name of the caller class.
     *
     * @return a <code>String</code> instance.
     */
    public static synchronized String getCallerSimpleName() {
        int i = lastSequence + 27;
        callSequence = i % 128;
        String intern;
        StackTraceElement[] stackTrace;
        int i2;
        if (i % 2 != 0) {
            // Both branches build the fallback name that is returned when no caller frame is
            // found.
            intern = decodeText("", 4, false, 51, 27258).intern();
            stackTrace = Thread.currentThread().getStackTrace();
            i2 = 1;
        } else {
            intern = decodeText("", 5, true, 7, 299).intern();
            stackTrace = Thread.currentThread().getStackTrace();
            i2 = 0;
        }
        for (int i3 = 0; i3 < stackTrace.length; i3++) {
            int i4 = callSequence + 29;
            lastSequence = i4 % 128;
            // Any class name containing ExceptionManager matches, CaughtExceptionManager included,
            // and it raises the flag that the caller frame comes next.
            if (stackTrace[i3].getClassName().contains(ExceptionManager.class.getSimpleName())) {
                i2 = 1;
            } else if (i2 != 0) {
                // The first non-matching frame after the flag is taken as the caller, and
                // String.split treats the separator as a regular expression, keeping only the last
                // piece.
                String[] split = stackTrace[i3].getClassName().split(decodeText("", 2, false, 2, 261).intern());
                return split[split.length - 1];
            }
            int i5 = callSequence + 23;
            lastSequence = i5 % 128;
        }
        // Reached only if no frame qualified as the caller.
        return intern;
    }
}
