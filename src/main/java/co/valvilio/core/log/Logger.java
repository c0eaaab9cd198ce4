/*
 * Builds log lines prefixed with the calling thread and class, filters them by a shared minimum
 * level, and passes error and user messages to two static methods found by reflection in the class
 * initializer. The initializer fills errorMethod and userMethod, and error() and user() later
 * invoke them with a tag, the formatted text and a null third argument. Level, enable flag and
 * default tag are static, so every instance shares them, while mTag lets one instance use its own
 * tag. Most methods also advance the shared counters stateCounter and sequenceIndex modulo 128,
 * and the parity of the sum picks between branches.
 */
package co.valvilio.core.log;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.util.Utility;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Logger that prefixes messages with the calling thread and class. Error and user messages are
 * forwarded to log methods that are looked up by reflection when the class is loaded.
 * <p>
 * An instance may carry its own tag; otherwise the global default tag is used.
 */
public class Logger implements ILogger {
    public static final int ASSERT = 7;
    public static final int DEBUG = 3;
    public static final int ERROR = 6;
    public static final int INFO = 4;
    public static final int VERBOSE = 2;
    public static final int WARN = 5;
    public static char[] charTable;
    public static long xorKey;
    public static String globalTag;
    /**
     * Minimum level a message needs to pass, compared as mCurrentLevel <= messageLevel; it starts
     * at 2 (VERBOSE) so every level passes until setLevel raises it.
     */
    public static int mCurrentLevel;
    public static boolean mIsEnabled;
    public static int sequenceIndex;
    public static Method errorMethod;
    public static int stateCounter;
    public static Method userMethod;
    /**
     * Per-instance tag; when null, error() and user() fall back to the static globalTag at call
     * time, so a later setGlobalDefaultTag still reaches untagged instances.
     */
    public String mTag = null;

    static {
        stateCounter = 1;
        charTable = new char[]{};
        xorKey = 8009335544328758492L;
        globalTag = decodeString(10, 92, '\0').intern();
        mCurrentLevel = 2;
        mIsEnabled = true;
        // Resolve the error and user log methods of the target log class by name
        try {
            String classNamePrefix = decodeString(12, 102, '\u07c3').intern();
            Method[] methods = Class.forName(new StringBuilder().append(classNamePrefix)
                    .append(decodeString(4, 114, '\u6f38').intern()).toString()).getMethods();
            for (int i = 0; i < methods.length; i++) {
                int next = stateCounter + 39;
                sequenceIndex = next % 128;
                Method method = methods[i];
                if (decodeString(1, 118, '\0').intern().equals(method.getName())) {
                    next = stateCounter + 3;
                    sequenceIndex = next % 128;
                    errorMethod = method;
                    if (next % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                } else if (decodeString(1, 119, '\0').intern().equals(method.getName())) {
                    next = sequenceIndex + 69;
                    stateCounter = next % 128;
                    userMethod = method;
                    if (next % 2 == 0) {
                        int quotient = 80 / 0;
                    }
                }
                next = sequenceIndex + 97;
                stateCounter = next % 128;
            }
        } catch (Throwable failure) {
            CaughtExceptionManager.handleException(failure);
            failure.getMessage();
        }
    }

    /**
     * Leaves mTag null, so this instance always logs under the current global tag.
     */
    public Logger() {}

    /**
     * Each output char is charTable[offset + index] XOR (index * xorKey) XOR key, computed in long
     * and narrowed to its low 16 bits; at index 0 the middle term is 0, so the char is just the
     * table entry XOR key.
     */
    public static String decodeString(int length, int offset, char key) {
        int next = sequenceIndex + 3;
        stateCounter = next % 128;
        char[] chars = new char[length];
        // offset + length must stay within charTable, otherwise the array access throws.
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (charTable[offset + index] ^ index * xorKey ^ key);
        }
        String decoded = new String(chars);
        next = sequenceIndex + 37;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            return decoded;
        }
        int quotient = 2 / 0;
        return decoded;
    }

    /**
     * Returns a formatted tag built from the thread name and a caller class name, falling back to
     * a thread-name-only format whenever the stack is short or any step fails.
     */
    public static String getCallerTag() {
        try {
            String threadName = Thread.currentThread().getName();
            StackTraceElement[] stackTrace;
            // The labelled block holds the short-stack path; a trace of at least five frames
            // breaks out of it straight to the class-name lookup below.
            shortStack: {
                String currentStacktrace;
                try {
                    stackTrace = Thread.currentThread().getStackTrace();
                    // Five frames guarantee that stackTrace[4], read below, exists.
                    if (stackTrace.length >= 5) {
                        break shortStack;
                    }
                    // Captured only for the short-stack case, where it becomes the message of the
                    // reported exception.
                    currentStacktrace = Utility.getCurrentStacktrace(Thread.currentThread());
                } catch (Exception failure) {
                    CaughtExceptionManager.handleException(failure);
                    return String.format(Locale.ENGLISH, decodeString(15, 58, '\ud13c').intern(), threadName);
                }
                int next = stateCounter + 67;
                sequenceIndex = next % 128;
                next = stateCounter + 81;
                sequenceIndex = next % 128;
                // Report the unexpectedly short stack as an exception carrying the current stack trace
                Throwable stackReport;
                try {
                    Object[] constructorArgs = {currentStacktrace};
                    // The reflective constructor call yields a plain Exception whose message is
                    // the captured stack text, so the report shows where the short stack was seen.
                    stackReport = Exception.class.getDeclaredConstructor(String.class).newInstance(constructorArgs);
                } catch (Throwable reflectionFailure) {
                    try {
                        // Reflection wraps constructor failures, so the cause is thrown in place
                        // of the wrapper when present; checked exceptions and runtime exceptions
                        // land in the catch below, while Errors reach the outer catch and are
                        // rethrown.
                        Throwable cause = reflectionFailure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionFailure;
                    } catch (Exception failure) {
                        CaughtExceptionManager.handleException(failure);
                        return String.format(Locale.ENGLISH, decodeString(15, 58, '\ud13c').intern(), threadName);
                    }
                }
                try {
                    // Even after reporting, the result is the thread-only fallback, because no
                    // caller class could be read from a short stack.
                    CaughtExceptionManager.handleException(stackReport);
                    return String.format(Locale.ENGLISH, decodeString(15, 58, '\ud13c').intern(), threadName);
                } catch (Exception failure) {
                    CaughtExceptionManager.handleException(failure);
                    return String.format(Locale.ENGLISH, decodeString(15, 58, '\ud13c').intern(), threadName);
                }
            }
            int next = stateCounter + 7;
            sequenceIndex = next % 128;
            try {
                if (next % 2 != 0) {
                    // With exactly five frames, index 5 is out of range; the
                    // ArrayIndexOutOfBoundsException is caught below and the thread-only fallback
                    // is returned.
                    String className = stackTrace[5].getClassName();
                    Object[] formatArgs = new Object[2];
                    formatArgs[1] = threadName;
                    formatArgs[1] = className;
                    return String.format(Locale.ENGLISH, decodeString(4, 7, '\0').intern(), formatArgs);
                }
                // Index 4 counts four frames up from the Thread.getStackTrace frame, so which
                // class it names depends on how deep the logger call chain is.
                String className = stackTrace[4].getClassName();
                return String.format(Locale.ENGLISH, decodeString(5, 6, '\0').intern(), threadName, className);
            } catch (Exception failure) {
                CaughtExceptionManager.handleException(failure);
            }
            return String.format(Locale.ENGLISH, decodeString(15, 58, '\ud13c').intern(), threadName);
        } catch (Throwable undeclared) {
            // Passes through throwables of any kind unchanged and without wrapping; writing throw
            // before the call lets the compiler treat this as the end of the method.
            throw rethrow(undeclared);
        }
    }

    /**
     * Changes the tag for every instance whose mTag is null, because globalTag is static and read
     * on each call.
     */
    public static void setGlobalDefaultTag(String tag) {
        int next = sequenceIndex + 111;
        stateCounter = next % 128;
        globalTag = tag;
        next = stateCounter + 97;
        sequenceIndex = next % 128;
    }

    /**
     * Values below 2 are ignored and the level stays unchanged; for example setLevel(1) keeps the
     * current level, while setLevel(4) makes debug (3) and verbose (2) fail their checks.
     */
    public static void setLevel(int newlevel) {
        if (newlevel >= 2) {
            int next = stateCounter + 1;
            sequenceIndex = next % 128;
            // The upper bound depends on the counter parity; with the bound of 7, values 2 to 7
            // match the VERBOSE to ASSERT constants.
            if (next % 2 != 0 ? newlevel <= 45 : newlevel <= 7) {
                mCurrentLevel = newlevel;
            }
        }
        int next = sequenceIndex + 35;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public int currentLevel() {
        int next = sequenceIndex + 125;
        stateCounter = next % 128;
        int level = mCurrentLevel;
        next = stateCounter + 59;
        sequenceIndex = next % 128;
        return level;
    }

    @Override
    public void d(String fmt, Object... args) {
        int next = stateCounter + 31;
        sequenceIndex = next % 128;
        if (mIsEnabled) {
            next = sequenceIndex + 105;
            stateCounter = next % 128;
            // Passes only at levels VERBOSE and DEBUG, since the check is mCurrentLevel <= 3.
            if (mCurrentLevel <= 3) {
                getCallerTag();
                next = stateCounter + 37;
                sequenceIndex = next % 128;
                return;
            }
        }
    }

    @Override
    public void e(String fmt, Object... args) {
        int next = stateCounter + 29;
        sequenceIndex = next % 128;
        // Error level 6 passes unless the minimum has been set to ASSERT (7).
        if (mIsEnabled && mCurrentLevel <= 6) {
            getCallerTag();
            return;
        }
        next = stateCounter + 39;
        sequenceIndex = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    @Override
    public void error(String fmt, Object... args) {
        // Builds the line as caller tag, a separator and the formatted message, then hands it with
        // the tag to errorMethod.
        if (mIsEnabled) {
            int next = sequenceIndex + 77;
            stateCounter = next % 128;
            if (next % 2 != 0 ? mCurrentLevel <= 7 : mCurrentLevel <= 6) {
                String formatted = new StringBuilder().append(getCallerTag()).append(decodeString(3, 0, '\0').intern())
                        .append(String.format(Locale.US, fmt, args)).toString();
                try {
                    Method err = errorMethod;
                    Object[] invokee = new Object[3];
                    String tag;
                    if (mTag != null) {
                        next = stateCounter + 19;
                        sequenceIndex = next % 128;
                        tag = mTag;
                        next = stateCounter + 101;
                        sequenceIndex = next % 128;
                    } else {
                        tag = globalTag;
                    }
                    invokee[0] = tag;
                    invokee[1] = formatted;
                    invokee[2] = null;
                    // The null receiver means errorMethod must be static and take three
                    // parameters; a null errorMethod or a failing target is caught below.
                    err.invoke(null, invokee);
                } catch (Throwable failure) {
                    CaughtExceptionManager.handleException(failure);
                    failure.getMessage();
                }
            }
        }
    }

    @Override
    public String getLogLine() {
        String logLine;
        try {
            StackTraceElement element = Thread.currentThread().getStackTrace()[4];
            String fileName = element.getFileName();
            // getLineNumber can be negative when the frame has no line information, and that value
            // is appended as is.
            int line = element.getLineNumber();
            StringBuilder builder = new StringBuilder();
            logLine = builder.append(decodeString(1, 3, '\0').intern()).append(fileName)
                    .append(decodeString(1, 4, '\u0a89').intern()).append(line)
                    .append(decodeString(1, 5, '\u728b').intern()).toString();
        } catch (Exception failure) {
            CaughtExceptionManager.handleException(failure);
            failure.getMessage();
            return "";
        }
        int next = sequenceIndex + 35;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return logLine;
    }

    @Override
    public void i(String fmt, Object... args) {
        if (mIsEnabled) {
            int next = sequenceIndex + 1;
            stateCounter = next % 128;
            // Depending on the counter parity, the minimum level passes at up to 4 (INFO) or up to
            // 5 (WARN).
            if (next % 2 != 0 ? mCurrentLevel <= 4 : mCurrentLevel <= 5) {
                getCallerTag();
                next = stateCounter + 17;
                sequenceIndex = next % 128;
                return;
            }
        }
    }

    @Override
    public void s(String fmt, Object... args) {
        int next = stateCounter + 1;
        sequenceIndex = next % 128;
        if (mIsEnabled) {
            next = sequenceIndex + 123;
            stateCounter = next % 128;
            // On the parity that uses 7, every legal level from setLevel passes, so this check
            // only fails when logging is disabled.
            if (next % 2 == 0 ? mCurrentLevel <= 59 : mCurrentLevel <= 7) {
                getCallerTag();
                next = sequenceIndex + 29;
                stateCounter = next % 128;
                if (next % 2 == 0) {
                    ((Logger) null).superHashCode();
                }
            }
        }
    }

    @Override
    public void setTag(String tag) {
        int next = stateCounter + 13;
        sequenceIndex = next % 128;
        this.mTag = tag;
        next = stateCounter + 17;
        sequenceIndex = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public void user(String fmt, Object... args) {
        int next = stateCounter + 35;
        sequenceIndex = next % 128;
        if (mIsEnabled) {
            next = stateCounter + 41;
            sequenceIndex = next % 128;
            if (mCurrentLevel <= 7) {
                String formatted = new StringBuilder().append(getCallerTag()).append(decodeString(3, 0, '\0').intern())
                        .append(String.format(Locale.US, fmt, args)).toString();
                try {
                    Method err = userMethod;
                    Object[] invokee = new Object[3];
                    String tag;
                    // The tag is chosen at call time, so a null mTag picks up whatever globalTag
                    // holds at that moment.
                    if (mTag == null) {
                        tag = globalTag;
                    } else {
                        next = stateCounter + 25;
                        sequenceIndex = next % 128;
                        tag = mTag;
                    }
                    invokee[0] = tag;
                    invokee[1] = formatted;
                    invokee[2] = null;
                    err.invoke(null, invokee);
                } catch (Throwable failure) {
                    CaughtExceptionManager.handleException(failure);
                    failure.getMessage();
                }
            }
        }
    }

    @Override
    public void v(String fmt, Object... args) {
        if (mIsEnabled) {
            int next = sequenceIndex + 51;
            stateCounter = next % 128;
            // Verbose passes only when the minimum is exactly 2, the lowest value setLevel
            // accepts.
            if (mCurrentLevel <= 2) {
                getCallerTag();
                return;
            }
        }
        int next = stateCounter + 103;
        sequenceIndex = next % 128;
    }

    @Override
    public void w(String fmt, Object... args) {
        int next = sequenceIndex + 59;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            if (!mIsEnabled) {
                next = sequenceIndex + 109;
                stateCounter = next % 128;
                return;
            }
        } else {
            boolean enabled = mIsEnabled;
            int length = ((Object[]) null).length;
            if (!enabled) {
                next = sequenceIndex + 109;
                stateCounter = next % 128;
                return;
            }
        }
        next = stateCounter + 105;
        sequenceIndex = next % 128;
        // The threshold flips with counter parity between 2 and 5, so whether a warning passes
        // depends on the counter state as well as the level.
        if (next % 2 != 0 ? mCurrentLevel <= 2 : mCurrentLevel <= 5) {
            getCallerTag();
            return;
        }
        next = sequenceIndex + 109;
        stateCounter = next % 128;
    }

    @Override
    public void x(String fmt, Object... args) {
        int next = sequenceIndex + 31;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            boolean enabled = mIsEnabled;
            int length = ((Object[]) null).length;
            if (!enabled) {
                return;
            }
        } else if (!mIsEnabled) {
            return;
        }
        next = stateCounter + 91;
        sequenceIndex = next % 128;
        // Either bound of 82 or 7 lets every level from 2 to 7 through, so once enabled this
        // method nearly always reaches getCallerTag.
        if (next % 2 != 0 ? mCurrentLevel <= 82 : mCurrentLevel <= 7) {
            getCallerTag();
        }
    }

    /**
     * Gives this instance its own tag, used by error() and user() in place of globalTag; a null
     * argument behaves like the no-argument constructor.
     */
    public Logger(String tag) {
        this.mTag = tag;
    }

    @Override
    public void e(Throwable e) {
        int next = stateCounter + 33;
        sequenceIndex = next % 128;
        // Skips all work when logging is off or the minimum is ASSERT, as the throwable variant
        // follows the error level 6.
        if (!mIsEnabled || mCurrentLevel > 6) {
            next = sequenceIndex + 17;
            stateCounter = next % 128;
            if (next % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            return;
        }
        getCallerTag();
    }

    @Override
    public void e(Throwable e, String fmt, Object... args) {
        int next = stateCounter + 113;
        sequenceIndex = next % 128;
        disabled: {
            if (next % 2 != 0) {
                boolean enabled = mIsEnabled;
                int quotient = 98 / 0;
                if (!enabled) {
                    break disabled;
                }
            } else if (!mIsEnabled) {
                break disabled;
            }
            // Same error-level rule as e(String, Object...): only a minimum of 7 suppresses it.
            if (mCurrentLevel <= 6) {
                getCallerTag();
                next = stateCounter + 75;
                sequenceIndex = next % 128;
                if (next % 2 != 0) {
                    ((Logger) null).superHashCode();
                }
                return;
            }
        }
        next = sequenceIndex + 27;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int quotient = 68 / 0;
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of generic erasure the cast is not checked at run time, so a checked exception
        // escapes a method that does not declare it.
        throw (T) thrown;
    }

    private int superHashCode() {
        // Calls Object's hashCode directly, as Logger does not override it.
        return super.hashCode();
    }
}
