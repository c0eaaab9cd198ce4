/*
 * Holds one background-job telemetry record (job tag, success flag, runtime, and the month, day
 * and hour it was created) and converts it to and from a line of text. The first constructor
 * stamps the current local time. The String and byte[] constructors parse six separator-delimited
 * fields in the order jobTag, success, runtime, month, day, hour, which is the order getDataString
 * fills its format arguments. Writing runs toBytes → getDataObject → getDataString → bytes, and
 * reading runs fromBytes → readFromBytes → the String constructor. The static counters mIterator
 * and mAsk are shared by all instances, are rewritten by many methods, and their parity picks
 * between branches.
 */
package co.valvilio.core.util;

import java.util.Calendar;

import r8.GeneratedOutlineSupport;

public final class TelemetryJobInfo implements TelemetryModel {
    /**
     * Every assignment to these counters stores a non-negative sum modulo 128, so both stay in
     * 0..127.
     */
    public static int mIterator = 1;
    public static int mAsk = 0;
    /**
     * decodeLiteral reads this grid row by row with mLege as the column count, so cell (row, col)
     * is mList[row * mLege + col].
     */
    public static char[] mList = {};
    public static char mLege = 3;
    public final boolean success;
    public final byte day; // 1-31
    public final byte hour; // 0-23
    public final byte month; // 1-12
    public final long runtime;
    public final int jobTag;

    /**
     * The date fields come from the default Calendar when the object is constructed, so they
     * record when the record was made, not when the job started.
     */
    public TelemetryJobInfo(boolean success, int jobTag, long runtime) {
        this.success = success;
        this.jobTag = jobTag;
        this.runtime = runtime;
        Calendar calendar = Calendar.getInstance();
        this.day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so January (0) is stored as 1, matching the 1-12 range
        // on the field.
        this.month = (byte) (calendar.get(Calendar.MONTH) + 1);
        this.hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Needs at least six fields: fewer makes split[i] throw ArrayIndexOutOfBoundsException, and a
     * non-numeric field throws NumberFormatException. success is true only when the second field
     * parses to exactly 1, so "0" and "2" both read as false.
     */
    public TelemetryJobInfo(String serialized) throws NumberFormatException {
        // String.split treats the decoded, interned separator as a regular expression.
        String[] split = serialized.split(decodeLiteral((byte) 44, "", 2).intern());
        this.jobTag = Integer.valueOf(split[0]).intValue();
        this.success = Byte.valueOf(split[1]).byteValue() == 1;
        this.runtime = Long.parseLong(split[2]);
        // Month is read before day, matching the argument order in getDataString.
        this.month = Byte.valueOf(split[3]).byteValue();
        this.day = Byte.valueOf(split[4]).byteValue();
        this.hour = Byte.valueOf(split[5]).byteValue();
    }

    public TelemetryJobInfo(byte[] bytes) throws NumberFormatException {
        // The bytes are decoded with the platform default charset, the same one String.getBytes
        // uses in toBytes, so a round trip on one device keeps the text intact.
        this(new String(bytes));
    }

    // Decodes character pairs by looking up their positions in the mList grid of mLege columns
    public static String decodeLiteral(byte b, String encoded, int length) {
        char[] charArray = encoded.toCharArray();
        char[] mList = TelemetryJobInfo.mList;
        char mLege = TelemetryJobInfo.mLege;
        char[] cArr = new char[length];
        // An odd length can't be split into pairs. On the path that decrements length, the last
        // character is filled by subtracting b, and the loop then sees an even count.
        if (length % 2 != 0) {
            int m = mIterator + 79;
            mAsk = m % 128;
            if (m % 2 != 0) {
                length += 74;
                cArr[length] = (char) (charArray[length] * b);
            } else {
                length--;
                cArr[length] = (char) (charArray[length] - b);
            }
        }
        if (length > 1) {
            // Each pass decodes the pair at first and first + 1, so length must not exceed the
            // encoded array's length.
            for (int first = 0; first < length; first += 2) {
                char c = charArray[first];
                int second = first + 1;
                char c2 = charArray[second];
                // Row and column come from integer division and remainder by mLege; for example,
                // with mLege 3, character code 7 is row 2, column 1.
                if (c != c2) {
                    int row1 = c / mLege;
                    int col1 = c % mLege;
                    int row2 = c2 / mLege;
                    int col2 = c2 % mLege;
                    // When both characters share a column, each row is passed through
                    // GeneratedOutlineSupport.outline1 and read back in its own column.
                    if (col1 == col2) {
                        int shiftedRow1 = GeneratedOutlineSupport.outline1(row1, mLege, 1, mLege);
                        int shiftedRow2 = GeneratedOutlineSupport.outline1(row2, mLege, 1, mLege);
                        cArr[first] = mList[shiftedRow1 * mLege + col1];
                        cArr[second] = mList[shiftedRow2 * mLege + col2];
                    } else if (row1 != row2) {
                        cArr[first] = mList[row1 * mLege + col2];
                        cArr[second] = mList[row2 * mLege + col1];
                    } else {
                        int m = mAsk + 93;
                        mIterator = m % 128;
                        int shiftedCol1 = (col1 + mLege - 1) % mLege;
                        int shiftedCol2 = GeneratedOutlineSupport.outline1(col2, mLege, 1, mLege);
                        cArr[first] = mList[row1 * mLege + shiftedCol1];
                        cArr[second] = mList[row2 * mLege + shiftedCol2];
                    }
                } else {
                    cArr[first] = (char) (c - b);
                    cArr[second] = (char) (c2 - b);
                }
            }
        }
        return new String(cArr);
    }

    /**
     * On the odd-counter path, formats month, day and hour in that order using a decoded pattern.
     */
    public final String getDateFormatted() {
        Object[] args;
        String format;
        int m = mAsk + 87;
        mIterator = m % 128;
        if (m % 2 == 0) {
            format = decodeLiteral((byte) 109, "", 42).intern();
            args = new Object[4];
            args[1] = Byte.valueOf(this.month);
            args[1] = Byte.valueOf(this.day);
            args[5] = Byte.valueOf(this.hour);
        } else {
            format = decodeLiteral((byte) 17, "", 8).intern();
            args = new Object[]{Byte.valueOf(this.month), Byte.valueOf(this.day), Byte.valueOf(this.hour)};
        }
        String formatted = String.format(format, args);
        int m2 = mAsk + 69;
        mIterator = m2 % 128;
        return formatted;
    }

    public final int getJobTag() {
        int m = mIterator + 55;
        mAsk = m % 128;
        if (m % 2 != 0) {
            int tag = this.jobTag;
            int trap = 25 / 0;
            return tag;
        }
        return this.jobTag;
    }

    public final long getRuntime() {
        mAsk = (mIterator + 35) % 128;
        long value = this.runtime;
        int m = mIterator + 65;
        mAsk = m % 128;
        if (m % 2 == 0) {
            return value;
        }
        return value;
    }

    public final boolean getSuccess() {
        int m = mAsk + 5;
        mIterator = m % 128;
        if ((m % 2 == 0 ? 19 : 58) != 19) {
            return this.success;
        }
        boolean value = this.success;
        Object[] arr = null;
        int length = arr.length;
        return value;
    }

    /**
     * Builds the text line that the String constructor parses back: jobTag, success, runtime,
     * month, day, hour, joined by a decoded format.
     */
    public final String getDataString() {
        boolean successFlag;
        String format = decodeLiteral((byte) 75, "", 17).intern();
        Object[] args = new Object[6];
        args[0] = String.valueOf(this.jobTag);
        if (!this.success) {
            successFlag = false;
        } else {
            mAsk = (mIterator + 119) % 128;
            successFlag = true;
            mAsk = (mIterator + 31) % 128;
        }
        // success is written as the single character '1' or '0', which the parser reads back with
        // Byte.valueOf(...) == 1.
        args[1] = String.valueOf((char) (successFlag ? '1' : '0'));
        args[2] = String.valueOf(getRuntime());
        args[3] = String.valueOf((int) this.month);
        args[4] = String.valueOf((int) this.day);
        args[5] = String.valueOf((int) this.hour);
        String formatted = String.format(format, args);
        int m = mAsk + 85;
        mIterator = m % 128;
        if (m % 2 == 0) {
            int trap = 30 / 0;
        }
        return formatted;
    }

    /**
     * Returns the getDataString text as the data object; toBytes(TelemetryModel) relies on it
     * being a String.
     */
    @Override
    public final Object getDataObject() {
        int m = mIterator + 45;
        mAsk = m % 128;
        String dataString;
        if (m % 2 == 0) {
            dataString = getDataString();
        } else {
            dataString = getDataString();
            Object obj = null;
            obj.hashCode();
        }
        int m2 = mAsk + 31;
        mIterator = m2 % 128;
        return dataString;
    }

    /**
     * Casts obj to TelemetryModel and delegates, so an argument that is not a model throws
     * ClassCastException.
     */
    @Override
    public final byte[] toBytes(Object obj) throws NullPointerException, SerializeException {
        byte[] bytes;
        int m = mIterator + 105;
        mAsk = m % 128;
        if ((m % 2 != 0 ? '3' : 'R') != 'R') {
            bytes = toBytes((TelemetryModel) obj);
            Object[] arr = null;
            int length = arr.length;
        } else {
            bytes = toBytes((TelemetryModel) obj);
        }
        return bytes;
    }

    /**
     * Encodes the given model rather than this instance, by casting its data object to String and
     * calling getBytes with the default charset.
     */
    public final byte[] toBytes(TelemetryModel model) throws NullPointerException, SerializeException {
        byte[] bytes;
        int m = mAsk + 17;
        mIterator = m % 128;
        if (m % 2 != 0) {
            bytes = ((String) model.getDataObject()).getBytes();
        } else {
            bytes = ((String) model.getDataObject()).getBytes();
            int trap = 98 / 0;
        }
        return bytes;
    }

    /**
     * Parses a stored record into a new TelemetryJobInfo through readFromBytes; the receiver's own
     * fields play no part.
     */
    @Override
    public final Object fromBytes(byte[] bytes) throws NullPointerException, SerializeException {
        int m = mAsk + 107;
        mIterator = m % 128;
        int i = m % 2;
        TelemetryModel<String> telemetryModel = readFromBytes(bytes);
        mIterator = (mAsk + 75) % 128;
        return telemetryModel;
    }

    /**
     * Parsing failures surface from the String constructor as NumberFormatException or
     * ArrayIndexOutOfBoundsException.
     */
    public final TelemetryModel<String> readFromBytes(byte[] bytes) throws NullPointerException, SerializeException {
        TelemetryJobInfo telemetryJobInfo = new TelemetryJobInfo(new String(bytes));
        int m = mIterator + 39;
        mAsk = m % 128;
        int i = m % 2;
        return telemetryJobInfo;
    }
}
