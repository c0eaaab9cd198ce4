/*
 * Stores telemetry job and exception records in append-only files under the app's internal files
 * directory. setInternalStoragePath must run first, because it sets the static storageDir and
 * storageName. Until then the file getters return null, the persistence factories receive a null
 * file, and the read methods return null. Each persistence wraps an AppendableFile with a
 * serializer that goes through the record's own toBytes and String constructor. The save and read
 * methods are static synchronized, and getMethodAndLineFromStacktrace locks the same
 * TelemetryUtils.class monitor, so appends, size-based clearing and read-then-delete do not
 * interleave with one another.
 */
package co.valvilio.core.util;

import android.content.Context;

import co.valvilio.core.Exceptions.TelemetryExceptionInfo;
import co.valvilio.core.io.AppendableFile;
import co.valvilio.core.log.Logger;
import co.valvilio.core.storage.AppendableFilePersistence;
import co.valvilio.core.storage.IAppendablePersistence;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class TelemetryUtils {
    public static int mIterator = 1;
    public static int mAsk = 0;
    /**
     * setInternalStoragePath sets this directory. Both event files sit inside it, named from
     * storageName plus a per-type suffix literal.
     */
    public static String storageDir;
    public static String storageName;
    /**
     * decryptLiteral adds keyOffset to its index argument, keyShift to its length argument and
     * keyMask to its starting character.
     */
    public static byte[] keyBytes = {};
    public static int keyOffset = 483223502;
    public static int keyShift = 12;
    public static int keyMask = -399036910;

    static {
        // A Logger is constructed when the class loads and is not kept.
        new Logger();
        int m = mIterator + 77;
        mAsk = m % 128;
        if (m % 2 != 0) {
            int trap = 60 / 0;
        }
    }

    /**
     * Returns null until storageDir is set. Otherwise the path is storageDir, the same literal
     * setInternalStoragePath appends, storageName, and a suffix decoded from different arguments
     * than the job file's suffix.
     */
    public static File getExceptionsInfoEventFile() {
        int m = mIterator + 63;
        mAsk = m % 128;
        if (m % 2 != 0) {
            String dir = storageDir;
            Object obj = null;
            obj.hashCode();
            if (dir == null) {
                return null;
            }
        } else if (storageDir == null) {
            return null;
        }
        File file = new File(storageDir + decryptLiteral(399036957, (byte) -93, -483223496, -11).intern() + storageName + decryptLiteral(399037005, (byte) -17, -483223488, -3).intern());
        int m2 = mIterator + 77;
        mAsk = m2 % 128;
        return file;
    }

    /**
     * Uses the same path scheme as getExceptionsInfoEventFile with the job-file suffix, and
     * returns null while storageDir is unset.
     */
    public static File getJobInfoEventFile() {
        int m = mIterator + 99;
        mAsk = m % 128;
        if (storageDir != null) {
            File file = new File(storageDir + decryptLiteral(399036957, (byte) -93, -483223496, -11).intern() + storageName + decryptLiteral(399037005, (byte) 110, -483223496, -3).intern());
            int m2 = mIterator + 45;
            mAsk = m2 % 128;
            if ((m2 % 2 != 0 ? (char) 27 : 1) != 1) {
                int trap = 11 / 0;
            }
            return file;
        }
        return null;
    }

    /**
     * Walks the current thread's stack from the innermost frame and formats the method name and
     * line number of the first frame whose class name contains className. Returns null for a null
     * className or when nothing matches. This method's own frame is part of the walk, so a
     * className that is a substring of this class's name, such as "Telemetry", matches here first.
     * getLineNumber is negative when the line is unknown.
     */
    public static String getMethodAndLineFromStacktrace(String className) {
        String methodAndLine = null;
        // Locks the monitor that the static synchronized save and read methods also hold, so this
        // call waits while one of them runs.
        synchronized (TelemetryUtils.class) {
            int m = mIterator + 121;
            mAsk = m % 128;
            if (className != null) {
                for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
                    int m2 = mAsk + 43;
                    mIterator = m2 % 128;
                    if (m2 % 2 == 0) {
                        boolean contains = stackTraceElement.getClassName().contains(className);
                        int trap = 65 / 0;
                        if (!contains) {
                            continue;
                        }
                    } else if (!stackTraceElement.getClassName().contains(className)) {
                        continue;
                    }
                    methodAndLine = String.format(decryptLiteral(399036947, (byte) 118, -483223449, -7).intern(), stackTraceElement.getMethodName(), Integer.valueOf(stackTraceElement.getLineNumber()));
                    break;
                }
            }
        }
        return methodAndLine;
    }

    /**
     * Returns null for a null file. Otherwise records are written through
     * TelemetryExceptionInfo.toBytes and rebuilt with its String constructor.
     */
    public static AppendableFilePersistence<TelemetryExceptionInfo> getTelemetryExceptionInfoPersistence(File file) {
        int m = mAsk + 57;
        mIterator = m % 128;
        if (file != null) {
            return new AppendableFilePersistence<TelemetryExceptionInfo>(new AppendableFile(file), new ISerialize() {
                @Override
                public final byte[] toBytes(Object obj) throws NullPointerException, SerializeException {
                    TelemetryExceptionInfo telemetryExceptionInfo = (TelemetryExceptionInfo) obj;
                    return telemetryExceptionInfo.toBytes(telemetryExceptionInfo);
                }

                @Override
                public final Object fromBytes(byte[] bytes) throws NullPointerException, SerializeException {
                    return new TelemetryExceptionInfo(new String(bytes));
                }
            }, '\n');
        }
        int m2 = mIterator + 57;
        mAsk = m2 % 128;
        if (m2 % 2 != 0) {
            int trap = 53 / 0;
        }
        return null;
    }

    /**
     * Does the same as the exception factory for TelemetryJobInfo, whose String constructor throws
     * NumberFormatException on a malformed stored line.
     */
    public static AppendableFilePersistence<TelemetryJobInfo> getTelemetryJobInfoPersistence(File file) {
        int m = mAsk + 15;
        mIterator = m % 128;
        int i = m % 2;
        if (file != null) {
            AppendableFilePersistence<TelemetryJobInfo> appendableFilePersistence = new AppendableFilePersistence<TelemetryJobInfo>(new AppendableFile(file), new ISerialize() {
                @Override
                public final byte[] toBytes(Object obj) throws NullPointerException, SerializeException {
                    TelemetryJobInfo telemetryJobInfo = (TelemetryJobInfo) obj;
                    return telemetryJobInfo.toBytes(telemetryJobInfo);
                }

                @Override
                public final Object fromBytes(byte[] bytes) throws NullPointerException, SerializeException {
                    return new TelemetryJobInfo(new String(bytes));
                }
            }, '\n');
            int m2 = mIterator + 3;
            mAsk = m2 % 128;
            int i2 = m2 % 2;
            return appendableFilePersistence;
        }
        return null;
    }

    // Builds a string from a starting character and key bytes walked backwards from keyIndex
    public static String decryptLiteral(int charBase, byte key, int keyIndex, int lengthBase) {
        StringBuilder sb = new StringBuilder();
        // The output length is lengthBase + keyShift. For example, -7 + 12 = 5 gives one character
        // from charBase + keyMask and four built from key bytes. A length of zero or less returns
        // an empty string.
        int length = lengthBase + keyShift;
        // Only a sum of exactly -1 takes the length from the key bytes, and the start index then
        // moves up by one.
        boolean lengthFromKeys = length == -1;
        if (lengthFromKeys) {
            byte[] keys = keyBytes;
            if (keys != null) {
                int m = mIterator + 117;
                mAsk = m % 128;
                length = (byte) ((m % 2 != 0 ? keys[keyIndex >> keyOffset] : keys[keyOffset + keyIndex]) + keyShift);
            } else {
                short[] noKeys = null;
                length = (short) (noKeys[keyOffset + keyIndex] + keyShift);
            }
        }
        if (length > 0) {
            int m = mAsk + 113;
            mIterator = m % 128;
            // The walk starts at keyIndex + length - 2 + keyOffset and, on the decrementing path,
            // moves down one byte per character.
            int index = keyIndex + length - 2 + keyOffset;
            if (lengthFromKeys) {
                int m2 = mAsk + 33;
                mIterator = m2 % 128;
                index += 1;
            }
            char c = (char) (charBase + keyMask);
            sb.append(c);
            for (int count = 1; count < length; count++) {
                int m3 = mIterator + 125;
                mAsk = m3 % 128;
                if (keyBytes == null) {
                    short[] noKeys = null;
                    c += (short) noKeys[index] ^ key;
                    index--;
                } else {
                    int m4 = mAsk + 37;
                    mIterator = m4 % 128;
                    byte[] keys = keyBytes;
                    if (m4 % 2 == 0) {
                        c = (char) (c * (keys[index] | key));
                        index += 68;
                    } else {
                        // Each character is the previous one plus the key byte XOR key, so every
                        // output character depends on all the ones before it.
                        c = (char) (c + (keys[index] ^ key));
                        index--;
                    }
                    int m5 = mAsk + 77;
                    mIterator = m5 % 128;
                }
                sb.append(c);
                int m6 = mIterator + 69;
                mAsk = m6 % 128;
            }
        }
        return sb.toString();
    }

    public static synchronized void saveJobInfoEvent(IAppendablePersistence<TelemetryJobInfo> iAppendablePersistence, TelemetryJobInfo telemetryJobInfo) throws SerializeException, IOException {
        int m = mAsk + 7;
        mIterator = m % 128;
        if (m % 2 == 0) {
            int trap = 96 / 0;
            if (iAppendablePersistence == null) {
                return;
            }
        } else if (iAppendablePersistence == null) {
            return;
        }
        // The size check runs only before an append, so a file can pass 1 MiB by the last record
        // written. The next save then deletes every stored job record, not only the oldest.
        if (telemetryJobInfo != null) {
            // Files of 1 MiB or more are cleared before appending
            if (iAppendablePersistence.getFileSize() >= 1048576L) {
                int m2 = mAsk + 25;
                mIterator = m2 % 128;
                iAppendablePersistence.delete();
            }
            iAppendablePersistence.append(telemetryJobInfo);
            decryptLiteral(399037025, (byte) -114, -483223480, 20).intern();
            (new Object[1])[0] = telemetryJobInfo.getDataString();
        }
    }

    /**
     * Derives the storage name and sets both static fields that the file getters read, so this
     * must be called before saving or reading.
     */
    public static void setInternalStoragePath(Context context, String qualifiedName) {
        String name;
        String[] fastSplit;
        int m = mIterator + 3;
        mAsk = m % 128;
        if (m % 2 != 0) {
            fastSplit = Utility.fastSplit(qualifiedName, '4');
            name = decryptLiteral(399037010, (byte) 23, -483223502, 49).intern();
            if (fastSplit.length > 0) {
                mIterator = (mAsk + 29) % 128;
                name = fastSplit[1];
            }
        } else {
            // If fastSplit returns [co, valvilio, app], the name is valvilio. With one piece or
            // none, the decoded default name is kept.
            fastSplit = Utility.fastSplit(qualifiedName, '.');
            name = decryptLiteral(399037010, (byte) 14, -483223502, -5).intern();
            if (fastSplit.length > 1) {
                mIterator = (mAsk + 29) % 128;
                name = fastSplit[1];
            }
        }
        storageName = name;
        // The directory is the app files directory, followed by the same literal the file getters
        // insert before storageName, followed by the name.
        storageDir = context.getFilesDir().getAbsolutePath() + decryptLiteral(399036957, (byte) -93, -483223496, -11).intern() + name;
    }

    /**
     * Returns every stored job record, or null for a null persistence. With deleteAfterRead the
     * file is cleared under the same lock, so no save can append between the read and the delete
     * and have its record lost.
     */
    public static synchronized List<TelemetryJobInfo> readCollectedJobs(IAppendablePersistence<TelemetryJobInfo> iAppendablePersistence, boolean deleteAfterRead) throws SerializeException, FileNotFoundException {
        List<TelemetryJobInfo> list = null;
        if (iAppendablePersistence != null) {
            mIterator = (mAsk + 83) % 128;
            list = iAppendablePersistence.read();
            if (deleteAfterRead) {
                int m = mIterator + 105;
                mAsk = m % 128;
                if (m % 2 != 0) {
                    iAppendablePersistence.delete();
                    Object obj = null;
                    obj.hashCode();
                } else {
                    iAppendablePersistence.delete();
                }
            }
        }
        return list;
    }

    public static synchronized void saveExceptionInfoEvent(IAppendablePersistence<TelemetryExceptionInfo> iAppendablePersistence, TelemetryExceptionInfo telemetryExceptionInfo) throws SerializeException, IOException {
        mIterator = (mAsk + 119) % 128;
        // Both arguments are checked before the file is touched, so a null record never triggers
        // the size-based clear.
        if (iAppendablePersistence == null || telemetryExceptionInfo == null) {
            return;
        }
        int m = mIterator + 43;
        mAsk = m % 128;
        // Files of 1 MiB or more are cleared before appending
        if (m % 2 != 0) {
            long fileSize = iAppendablePersistence.getFileSize();
            int trap = 4 / 0;
            if (fileSize >= 1048576L) {
                iAppendablePersistence.delete();
            }
        } else if (iAppendablePersistence.getFileSize() >= 1048576L) {
            iAppendablePersistence.delete();
        }
        iAppendablePersistence.append(telemetryExceptionInfo);
        decryptLiteral(399037025, (byte) -114, -483223480, 20).intern();
        (new Object[1])[0] = telemetryExceptionInfo.getDataString();
    }

    /**
     * Does the same as readCollectedJobs for exception records, with the read and optional delete
     * done under the class lock.
     */
    public static synchronized List<TelemetryExceptionInfo> readCollectedExceptions(IAppendablePersistence<TelemetryExceptionInfo> iAppendablePersistence, boolean deleteAfterRead) throws SerializeException, FileNotFoundException {
        List<TelemetryExceptionInfo> list = null;
        if (iAppendablePersistence != null) {
            int m = mIterator + 61;
            mAsk = m % 128;
            if ((m % 2 == 0 ? '?' : '\t') == '?') {
                list = iAppendablePersistence.read();
                if (deleteAfterRead) {
                    iAppendablePersistence.delete();
                }
            } else {
                list = iAppendablePersistence.read();
                Object[] arr = null;
                int length = arr.length;
                if (deleteAfterRead) {
                    iAppendablePersistence.delete();
                }
            }
        }
        mAsk = (mIterator + 97) % 128;
        return list;
    }

    /**
     * Resolves the exceptions file from the static storage fields, wraps it, captures the method
     * and line of the first stack frame matching className, and saves. Before
     * setInternalStoragePath has run, a null file reaches the persistence factory. Entering the
     * other synchronized save method from here is allowed because Java monitors are reentrant.
     */
    public static synchronized void saveExceptionInfoEvent(int code, String className, String message) throws SerializeException, IOException {
        saveExceptionInfoEvent(getTelemetryExceptionInfoPersistence(getExceptionsInfoEventFile()), new TelemetryExceptionInfo(code, className, getMethodAndLineFromStacktrace(className), message));
        int m = mAsk + 31;
        mIterator = m % 128;
    }
}
