package co.valvilio.core.io;

import co.valvilio.core.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.TreeSet;

import r8.GeneratedOutlineSupport;

/**
 * File helper for managing files.
 *
 */
public class FilesHelper
{
    /** Counters updated on each call; some branches depend on their parity. */
    public static int nextSeed;
    public static char[]  table;
    public static int lastSeed;

    static
    {
        lastSeed = 1;
        table = new char[]{};
        new Logger();
        final int seed = nextSeed + 13;
        lastSeed = seed % 128;
        if(seed % 2 == 0)
        {
            // always throws ArithmeticException
            final int quotient = 75 / 0;
        }
    }

    /**
     * Decodes a {@link String} from the characters of {@link #table}.
     *
     * @param flipString if the String needs to be reversed
     * @param indexs the start index in {@link #table}, the length, the padding and the rotation offset
     * @param input gives the bytes that select the low bit of each decoded character
     * @return The Decoded {@link String}.
     */
    public static String decodeText(boolean flipString, int [] indexs, String input)
    {
        try
        {
            final int entrySeed = nextSeed + 113;
            lastSeed = entrySeed % 128;
            final byte[] paddingBytes = input.getBytes("");
            final int startIndex = indexs[0];
            final int inputLength = indexs[1];
            final int padding = indexs[2];
            final int rotationOffset = indexs[3];

            final char[] rawEncodedInputArray = table;
            final char encodedInputArray[] = new char[inputLength];
            System.arraycopy(rawEncodedInputArray, startIndex, encodedInputArray, 0, inputLength);

            // Lets first remove what was added 'padded' on if there is any paddingBytes
            char prevPadding = 0;
            final char rawInputArray[];

            if(paddingBytes != null)
            {
                rawInputArray = new char[inputLength];
                for(int i = 0; i < inputLength; i++)
                {
                    final int seed = nextSeed + 1;
                    lastSeed = seed % 128;
                    if(paddingBytes[i] == 1)
                        rawInputArray[i] = (char)(((encodedInputArray[i] << 1) + 1) - prevPadding);
                    else
                        rawInputArray[i] = (char)((encodedInputArray[i] << 1) - prevPadding);
                    prevPadding = rawInputArray[i];
                }
            }
            else
            {
                rawInputArray = encodedInputArray;
            }

            // next lets rotate the characters in place
            if(rotationOffset > 0)
            {
                final int seed = lastSeed + 105;
                nextSeed = seed % 128;
                final char[] nextOutput = new char[inputLength];
                if(seed % 2 != 0)
                {
                    System.arraycopy(rawInputArray, 1, nextOutput, 0, inputLength);
                    System.arraycopy(nextOutput, 1, rawInputArray, inputLength >> rotationOffset, rotationOffset);
                    System.arraycopy(nextOutput, rotationOffset, rawInputArray, 1, inputLength * rotationOffset);
                }
                else
                {
                    GeneratedOutlineSupport.outline68(rawInputArray, 0, nextOutput, 0, inputLength, inputLength, rotationOffset, nextOutput, 0, rawInputArray, rotationOffset, nextOutput, rotationOffset, rawInputArray, 0);
                }
            }

            // finally unshuffle the returned value
            final char[] normalizedInput;
            if(flipString)
            {
                final char[] disassemble = new char[inputLength];
                for(int i = 0; i <inputLength; i++)
                {
                    disassemble[i] = rawInputArray[inputLength-i-1];
                }
                normalizedInput = disassemble;
            }
            else
            {
                normalizedInput = rawInputArray;
            }
            // Next, let's remove the padding from the value if there is any
            if(padding > 0)
            {
                final int seed = lastSeed + 51;
                nextSeed = seed % 128;
                for(int i = 0; i < inputLength; i++)
                {
                    normalizedInput[i] = (char)(normalizedInput[i] - indexs[2]);
                    final int loopSeed = nextSeed + 1;
                    lastSeed = loopSeed % 128;
                }
            }
            return new String(normalizedInput);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Copys a file one place to another.
     * @param src the source file to be copied
     * @param dest the destination file to be copied
     * @throws FileNotFoundException the specified file was not found
     * @throws IOException streams are broken tring to copy the file
     */
    public static void copyFile(File src, File dest) throws FileNotFoundException, IOException
    {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);

        byte[] buf = new byte[1024];
        int len;
        while((len = in.read(buf)) > 0)
        {
            final int seed = lastSeed + 61;
            nextSeed = seed % 128;
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
        final int seed = nextSeed + 123;
        lastSeed = seed % 128;
    }

    /**
     * Deletes a file from the file system.
     * @param directory The directory that the file is contained in.
     * @param filename the name of the file to be deleted.
     * @return true if the file was deleted, otherwise false.
     */
    public static boolean deleteFile(String directory, String filename)
    {
        final boolean deleted;
        try
        {
            // Nulls get checked by using a try catch
            // instead of defensive logic
            deleted = new File(directory, filename).delete();
        }
        // Security or null-argument failures are reported as false
        catch (Exception e)
        {
            return false;
        }
        final int seed = lastSeed + 121;
        nextSeed = seed % 128;
        return deleted;
    }

    /**
     * A convenince method that checks whether a file exists or not.
     * @param path the path of the file
     * @return true if the file exists, otherwise false
     */
    public static boolean exists(String path)
    {
        final boolean exists = new File(path).exists();
        final int seed = lastSeed + 31;
        nextSeed = seed % 128;
        return exists;
    }


    /**
     * Gets the file size of a file in bytes.
     * @param directory the diectory that the file is in.
     * @param filename the name of the file to get the filesize on.
     * @return a long specifying the fileSize in bytes
     */
    public static long getFileSize(String directory, String filename)
    {
        final long size;
        try
        {
            size = new File(directory, filename).length();
        }
        // Security or null-argument failures are reported as 0
        catch (Exception e)
        {
            return 0L;
        }
        final int seed = lastSeed + 43;
        nextSeed = seed % 128;
        return size;
    }

    /**
     * Gets the file names in a directory as a sorted set.
     *
     * @param abosluteDirPath the diectory to list.
     *
     * @return An ordered set sorted based on the {@link String#compareTo(String)} method, or null on failure.
     *
     * @see TreeSet
     */
    public static TreeSet<String> getSortedDirectoryContents(String abosluteDirPath)
    {
        try
        {
            File directory = new File(abosluteDirPath);
            File[] files = directory.listFiles();
            TreeSet<String> set = new TreeSet<String>();
            for (int i = 0, length = files.length; i < length; )
            {
                final int seed = lastSeed + 59;
                nextSeed = seed % 128;
                if(seed % 2 == 0)
                {
                    set.add(files[i].getName());
                    i++;
                }
                else
                {
                    set.add(files[i].getName());
                    i += 75;
                }
            }
            final int seed = lastSeed + 51;
            nextSeed = seed % 128;
            return set;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Writes a {@link String} to a file, creating the directory first if needed.
     * @param directory Absolute path to the directory that the file will be written to.
     * @param fileName the name of the file that will be written to.
     * @param text the text that will be writen to the file.
     * @return <b>True</b> if the file was written to successfuly, otherwise <b>False</b>
     */
    public static boolean writeToFileWithStatus(String directory, String fileName, String text)
    {
        ensureDirectory(directory);
    	PrintStream pw = null;
    	final File file = new File(directory, fileName);
		boolean realHit = true;
		try
		{
			pw = new PrintStream(new FileOutputStream(file));
			pw.print(text);
		}
		catch (FileNotFoundException e)
		{
		    decodeText(true, new int[] {}, "").intern();
			realHit = false;
		}
        finally
        {
            if (pw != null)
                pw.close();
        }
        if(realHit)
        {
            final int seed = lastSeed + 75;
            nextSeed = seed % 128;
        }
		return realHit;
    }
    /**
     * This ensures that a directory exists. This should be called before calling any sort of sub folder writes,
     * for example with writeToFileWithStatus().
     * @param absoluteDirPath path to where the directory is
     * @return true if the directory already exists or was just created.
     * If anything inside the try/catch throws, then false is returned.
     */
    public static boolean ensureDirectory(final String absoluteDirPath)
    {
        final boolean created;
        try {
            File current = new File(absoluteDirPath);
            boolean direExists = current.exists();
            if(direExists)
            {
                final int seed = nextSeed + 53;
                lastSeed = seed % 128;
                return true;
            }
            created = current.mkdir();
        }
        catch(Exception e)
        {
            return false;
        }
        final int seed = nextSeed + 103;
        lastSeed = seed % 128;
        return created;
    }

    /**
     * Gets the last modified time of a file on the physical filesystem.
     * @param directory the directory that the file is in
     * @param filename the name of the file
     * @return the last modified time of the file
     */
    public static long lastModified(String directory, String filename)
    {
        final long lastModified = new File(directory, filename).lastModified();

        final int seed = nextSeed + 11;
        lastSeed = seed % 128;
        if(seed % 2 != 0)
        {
            return lastModified;
        }
        // always throws ArithmeticException
        final int quotient = 30 / 0;
        return lastModified;
    }

    /**
     * Reads a {@link String} from a file, and returns the String.
     * @param directory where the file lives
     * @param filename the name of the file to be read and output returned
     * @return the contents of the file, or null if it could not be read
     */
    public static String readFromFile(String directory, String filename)
    {
        final File file = new File(directory, filename);
        final int length = (int)file.length();
        final byte[] bytes = new byte[length];

        try
        {
            final InputStream stream = new FileInputStream(file);
            try
            {
                stream.read(bytes);
                stream.close();

                final String output = new String(bytes);

                final int seed = nextSeed + 105;
                lastSeed = seed % 128;
                if(seed % 2 == 0)
                {
                    // always throws NullPointerException
                    final int nullLength = ((Object[]) null).length;
                }
                return output;
            }
            catch (IOException e)
            {
            }
        }
        catch (FileNotFoundException e)
        {
        }
        final int seed = lastSeed + 83;
        nextSeed = seed % 128;
        return null;
    }

    /**
     * This method writes bytes to a defined file. This method will always check
     * if the <code>/directory</code> exists and, in the event it does not, creates it.
     *
     * @param directory This is the absolute of the folder to save the specified file to
     * @param fileName This filename of of the file to be saved.
     * @param inBytes the bytes for the file to be written to
     * @return true if it was written to, otherwise, false.
     */
    public static boolean writeToFileWithStatus(String directory, String fileName, byte[] inBytes)
    {
        ensureDirectory(directory);
        boolean realHit = true;
        boolean writeIoFailed = false;

        OutputStream out = null;
        final File file = new File(directory, fileName);

        try
        {
            try
            {
                out = new FileOutputStream(file);
                out.write(inBytes);
            }
            catch (FileNotFoundException e)
            {
                decodeText(true, new int[] {}, "").intern();
                realHit = false;
            }
            catch (IOException e)
            {
                decodeText(true, new int[] {}, "").intern();
                realHit = false;
                writeIoFailed = true;
            }
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                    if (writeIoFailed)
                    {
                        final int seed = lastSeed + 87;
                        nextSeed = seed % 128;
                    }
                }
            }
            catch (IOException e)
            {
                decodeText(false, new int[] {}, "").intern();
            }
        }
        return realHit;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
