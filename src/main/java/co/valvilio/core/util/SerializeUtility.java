package co.valvilio.core.util;

import co.valvilio.core.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;

import r8.GeneratedOutlineSupport;

public class SerializeUtility<T> implements
		ISerialize<T>
{

	@SuppressWarnings("unused")
	@Override
	public byte[] toBytes(final  T object) throws NullPointerException,
			SerializeException
	{
		if (object == null)
		{
			throw new NullPointerException(decodeText((0 >= 1),new int[]{},"").intern());
		}

		ObjectOutputStream out = null;
		byte[] hash = null;
		try
		{
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			out = new ObjectOutputStream(byteOut);
			out.writeObject(object);
			out.flush();
			byteOut.flush();
			hash = byteOut.toByteArray();
		}
		catch (final IOException e)
		{
			decodeText(false, new int[]{}, "").intern();
			throw new SerializeException(e);
		}
		finally
		{
			closeQuietly(out);
		}

		return hash;
	}

	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public T fromBytes(final  byte[] bytes) throws NullPointerException,
			SerializeException
	{
		if (bytes == null)
		{

			throw new NullPointerException(decodeText(true,new int[]{},"").intern());
		}

		Object object = null;
		ObjectInputStream in = null;
		try
		{
			in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			object = in.readObject();
		}
		catch (final OptionalDataException e)
		{
			decodeText(false, new int[]{}, "").intern();
			throw new SerializeException(e);
		}
		catch (final StreamCorruptedException e)
		{
			decodeText(false, new int[]{}, "").intern();
			throw new SerializeException(e);
		}
		catch (final IOException e)
		{
			decodeText(false, new int[]{}, "").intern();
			throw new SerializeException(e);
		}
		catch (final ClassNotFoundException e)
		{
			decodeText(false, new int[]{}, "").intern();
			throw new SerializeException(e);
		}
		finally
		{
			closeQuietly(in);
		}

		return (T) object;
	}

	public static void closeQuietly(final Closeable closeable)
	{
		try
		{
			if (closeable != null)
			{
				closeable.close();
			}
		}
		catch (final Throwable throwable)
		{
			decodeText(true, new int[]{}, "").intern();
		}
	}

    // Decodes an obfuscated string from charTable using the given offsets and flags.
    public static String decodeText(boolean condition, int[] ints, String key) {
        try {
            byte[] keyMark = key.getBytes("");
            int offset = ints[0];
            int length = ints[1];
            int specifiedVal = ints[2];
            int specifiedLen = ints[3];
            char[] chars = new char[length];
            System.arraycopy(SerializeUtility.charTable, offset, chars, 0, length);
            char prevStrChar = 0;
            if (keyMark != null) {
                char[] optValArr = new char[length];
                for (int j = 0; (j < length ? 0 : 1) == 0; ++j) {
                    optValArr[j] = (char) (keyMark[j] == 1 ? '\u0001' + (chars[j] << 1) - prevStrChar : (chars[j] << 1) - prevStrChar);
                    prevStrChar = optValArr[j];
                }
                chars = optValArr;
            }
            char[] processedChars = chars;
            if (specifiedLen > 0) {
                char[] chars1 = new char[length];
                GeneratedOutlineSupport.outline68(processedChars, 0, chars1, 0, length, length, specifiedLen, chars1, 0, processedChars, specifiedLen, chars1, specifiedLen, processedChars, 0);
            }
            if (condition) {
                char[] entityExchange = new char[length];
                for (int j = 0; (j < length ? 0 : 1) == 0; ++j) {
                    entityExchange[j] = processedChars[length - j - 1];
                }
                processedChars = entityExchange;
            }
            if (specifiedVal > 0) {
                for (int i = 0; i < length; i++) {
                    processedChars[i] = (char) (processedChars[i] - ints[2]);
                }
            }
            return new String(processedChars);
        } catch (UnsupportedEncodingException e) {
            throw SerializeUtility.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows the checked exception as is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }

    public static int offsetA = 0;
	public static int offsetB = 1;
    public static char[] charTable = new char[]{};

    static {
        new Logger();
    }
}
