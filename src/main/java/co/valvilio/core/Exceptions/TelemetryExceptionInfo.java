/*
 * Holds one exception record, made of a header (section number, class description, method
 * description and exception type) plus the month, day and hour. Records built from header values
 * are stamped from the local calendar; records built from a string or bytes take the stamp from
 * that text. The record serializes to a formatted string and parses back by splitting on a
 * separator, and toBytes/fromBytes expose this round trip as the TelemetryModel conversions. Both
 * static counters are shared by all instances and are rewritten by most calls; several branches
 * depend on their parity.
 */
package co.valvilio.core.Exceptions;

import co.valvilio.core.util.SerializeException;
import co.valvilio.core.util.TelemetryModel;

import text.codec.runtime.StringDecoder;

import java.util.Calendar;

public final class TelemetryExceptionInfo implements TelemetryModel
{
    // Counters driving the parity checks below; on some parities a call deliberately faults.
    public static int stateCounter;
    public static int stepCounter = 1;
    /**
     * Used twice by decryptString: as the key passed to StringDecoder and as the multiplier in the
     * per-position XOR mask.
     */
    public static long stringKey = -3746531151806014802L;

    // Decodes a string constant; the first four chars of the decoded buffer feed the XOR of the rest.
    public static String decryptString(final String f) {
        final char[] charArray = f.toCharArray();
        final char[] decoded = StringDecoder.decode(TelemetryExceptionInfo.stringKey, charArray);
        // With stepCounter at its initial 1, this gives 22, so stateCounter becomes 22 % 128 = 22.
        final int before = TelemetryExceptionInfo.stepCounter + 21;
        TelemetryExceptionInfo.stateCounter = before % 128;
        for (int i = 4; i < decoded.length; ++i) {
            // For i = 5, the mask is decoded[1] XOR (1 * stringKey); the long result is cut to its
            // low 16 bits by the casts.
            decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * TelemetryExceptionInfo.stringKey);
        }
        // Drops the first four chars, which only serve as mask material; a decoded buffer shorter
        // than four chars makes the length negative and the constructor throws.
        final String s = new String(decoded, 4, decoded.length - 4);
        final int after = TelemetryExceptionInfo.stepCounter + 73;
        TelemetryExceptionInfo.stateCounter = after % 128;
        return s;
    }

    /**
     * From the calendar this is 1 to 31; when parsed from text it can be any byte value.
     */
    public final byte dayOfMonth;
    public final ExceptionHeader exceptionHeader;

    public final byte hourOfDay;

    /**
     * One-based when stamped (March is stored as 3); when parsed from text it can be any byte
     * value.
     */
    public final byte monthOfYear;

    /**
     * Only the header's four values are copied; a new header is built and the current time is
     * stamped, so the passed header instance is not kept.
     */
    public TelemetryExceptionInfo(final ExceptionHeader exceptionHeader) {
        this(exceptionHeader.getSection(), exceptionHeader.getClassDescription(), exceptionHeader.getMethodDescription(),
                exceptionHeader.getExceptionType());
    }

    public TelemetryExceptionInfo(final String s) throws NumberFormatException {
        // Needs at least seven fields in the order formatDataObject writes them; fewer fields
        // throw ArrayIndexOutOfBoundsException, and non-numeric or out-of-range numbers throw
        // NumberFormatException.
        final String[] split = s.split(decryptString("").intern());
        this.exceptionHeader = new ExceptionHeader(Integer.valueOf(split[0]), split[1], split[2], split[3]);
        this.monthOfYear = Byte.valueOf(split[4]);
        this.dayOfMonth = Byte.valueOf(split[5]);
        this.hourOfDay = Byte.valueOf(split[6]);
    }

    public TelemetryExceptionInfo(final byte[] array) throws NumberFormatException {
        // Decodes with the platform default charset, the same charset toBytes encodes with, so
        // bytes round-trip on one platform.
        this(new String(array));
    }

    public TelemetryExceptionInfo(final int n, final String s, final String s2, final String s3) {
        this.exceptionHeader = new ExceptionHeader(n, s, s2, s3);
        // Calendar field 5 is DAY_OF_MONTH, 2 is the zero-based MONTH and 11 is HOUR_OF_DAY (0 to
        // 23), all read from the default time zone.
        final Calendar instance = Calendar.getInstance();
        this.dayOfMonth = (byte)instance.get(5);
        this.monthOfYear = (byte)(instance.get(2) + 1);
        this.hourOfDay = (byte)instance.get(11);
    }

    /**
     * The branch follows the parity of stepCounter + 57; with stepCounter at 1, the sum is 58,
     * which is even, so the first branch formats month, day and hour in that order.
     */
    public final String getDateFormatted() {
        final int step = TelemetryExceptionInfo.stepCounter + 57;
        TelemetryExceptionInfo.stateCounter = step % 128;
        String formatted;
        if (step % 2 == 0) {
            formatted = String.format(decryptString("").intern(),
                    Byte.valueOf(this.monthOfYear), Byte.valueOf(this.dayOfMonth), Byte.valueOf(this.hourOfDay));
        } else {
            final String format = decryptString("").intern();
            final Object[] args = new Object[3];
            args[1] = this.monthOfYear;
            args[1] = this.dayOfMonth;
            args[3] = this.hourOfDay;
            formatted = String.format(format, args);
        }
        return formatted;
    }

    /**
     * Returns the stored header and updates both counters.
     */
    public final ExceptionHeader getExceptionHeader() {
        final int step = TelemetryExceptionInfo.stateCounter + 67;
        TelemetryExceptionInfo.stepCounter = step % 128;
        final ExceptionHeader header = this.exceptionHeader;
        final int next = TelemetryExceptionInfo.stepCounter + 47;
        TelemetryExceptionInfo.stateCounter = next % 128;
        if (next % 2 == 0) {
            return header;
        }
        ((TelemetryExceptionInfo) null).superHashCode();
        return header;
    }

    /**
     * The data object is the serialized string from formatDataObject, which is what the
     * TelemetryModel toBytes overload casts to String.
     */
    @Override
    public final Object getDataObject() {
        final int step = TelemetryExceptionInfo.stepCounter + 75;
        TelemetryExceptionInfo.stateCounter = step % 128;
        String data;
        if (step % 2 != 0) {
            data = this.formatDataObject();
            final int length = ((Object[]) null).length;
        } else {
            data = this.formatDataObject();
        }
        final int next = TelemetryExceptionInfo.stateCounter + 119;
        TelemetryExceptionInfo.stepCounter = next % 128;
        if (next % 2 != 0) {
            return data;
        }
        final int length = ((Object[]) null).length;
        return data;
    }

    /**
     * Delegates to the header, so two records with the same header give the same signature
     * whatever their time stamps.
     */
    public final String getSignature() {
        final int step = TelemetryExceptionInfo.stateCounter + 11;
        TelemetryExceptionInfo.stepCounter = step % 128;
        final String signature = this.exceptionHeader.getSignature();
        final int next = TelemetryExceptionInfo.stateCounter + 43;
        TelemetryExceptionInfo.stepCounter = next % 128;
        if (next % 2 == 0) {
            final int fault = 59 / 0;
        }
        return signature;
    }

    /**
     * Casts and delegates to the TelemetryModel overload; an argument that is not a TelemetryModel
     * throws ClassCastException.
     */
    @Override
    public final byte[] toBytes(final Object o) throws NullPointerException, SerializeException {
        final int step = TelemetryExceptionInfo.stateCounter + 109;
        TelemetryExceptionInfo.stepCounter = step % 128;
        byte[] bytes;
        if (step % 2 == 0) {
            bytes = this.toBytes((TelemetryModel) o);
            final int length = ((Object[]) null).length;
        } else {
            bytes = this.toBytes((TelemetryModel) o);
        }
        final int next = TelemetryExceptionInfo.stateCounter + 125;
        TelemetryExceptionInfo.stepCounter = next % 128;
        if (next % 2 == 0) {
            ((TelemetryExceptionInfo) null).superHashCode();
        }
        return bytes;
    }

    /**
     * Writes the seven values in the same order the string constructor reads them, with the
     * numbers turned into text first.
     */
    public final String formatDataObject() {
        final int step = TelemetryExceptionInfo.stateCounter + 21;
        TelemetryExceptionInfo.stepCounter = step % 128;
        final String s = String.format(decryptString("").intern(), String.valueOf(this.exceptionHeader.getSection()),
                this.exceptionHeader.getClassDescription(), this.exceptionHeader.getMethodDescription(),
                this.exceptionHeader.getExceptionType(), String.valueOf(this.monthOfYear), String.valueOf(this.dayOfMonth),
                String.valueOf(this.hourOfDay));
        final int next = TelemetryExceptionInfo.stateCounter + 49;
        TelemetryExceptionInfo.stepCounter = next % 128;
        if (next % 2 == 0) {
            ((TelemetryExceptionInfo) null).superHashCode();
        }
        return s;
    }

    /**
     * Works on any model whose data object is a String, encoded with the platform default charset.
     */
    public final byte[] toBytes(final TelemetryModel telemetryModel) throws NullPointerException, SerializeException {
        final int step = TelemetryExceptionInfo.stepCounter + 65;
        TelemetryExceptionInfo.stateCounter = step % 128;
        byte[] bytes;
        if (step % 2 == 0) {
            bytes = ((String) telemetryModel.getDataObject()).getBytes();
        } else {
            bytes = ((String) telemetryModel.getDataObject()).getBytes();
            ((TelemetryExceptionInfo) null).superHashCode();
        }
        return bytes;
    }

    /**
     * The result is a new instance parsed from the bytes; this instance's fields are neither read
     * nor changed.
     */
    @Override
    public final Object fromBytes(final byte[] array) throws NullPointerException, SerializeException {
        final int step = TelemetryExceptionInfo.stepCounter + 91;
        TelemetryExceptionInfo.stateCounter = step % 128;
        final TelemetryModel<String> model = this.parseModel(array);
        final int next = TelemetryExceptionInfo.stateCounter + 15;
        TelemetryExceptionInfo.stepCounter = next % 128;
        if (next % 2 == 0) {
            final int fault = 41 / 0;
        }
        return model;
    }

    /**
     * Parsing goes through the string constructor, so malformed input fails with that
     * constructor's exceptions rather than SerializeException.
     */
    public final TelemetryModel<String> parseModel(final byte[] array) throws NullPointerException, SerializeException {
        final TelemetryExceptionInfo info = new TelemetryExceptionInfo(new String(array));
        final int step = TelemetryExceptionInfo.stateCounter + 111;
        TelemetryExceptionInfo.stepCounter = step % 128;
        return info;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
