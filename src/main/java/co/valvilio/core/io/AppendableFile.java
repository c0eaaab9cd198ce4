/*
 * Wraps one file path and offers whole-file reads, overwriting saves and appending writes on it.
 * Every instance method works on the shared file field set by a constructor. Each read or write
 * opens its own stream and closes it before returning, so no stream stays open between calls. Most
 * I/O failures go to CaughtExceptionManager, after which reads return null and writes return
 * quietly. Text is read and written in the platform default charset, and exception messages are
 * built at run time by decode from keyChars, keySeed and a salt.
 */
package co.valvilio.core.io;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Example Usage
 *
 * <pre>
 *     {@code
 *
 *
 *      AppendableFile logger = new AppendableFile("log.txt");
 *      logger.append("First Line");
 *      logger.append("Second Line");
 *      logger.append("Third Line");
 *
 *
 *      System.out.println(logger.exists());
 *      System.out.println(logger.read());
 *      System.out.println("File Length is " + logger.getFileSize());
 *      logger.deleteFile();
 *      System.out.println(logger.exists());
 *      System.out.println(logger.read());
 *      System.out.println("File Length is " + logger.getFileSize());
 *
 *
 *     }
 * </pre>
 */
public class AppendableFile implements IAppendableFile {
    /**
     * Target of every instance method; it is public and non-final, so reassigning it redirects all
     * later calls.
     */
    public File file;

    /**
     * Rejects null up front so later methods can dereference file without checks; the message text
     * comes from decode.
     */
    public AppendableFile(File file) throws NullPointerException {
        if (file == null)
            throw new NullPointerException(decode(46, 0, '\u6eda').intern());
        this.file = file;
    }

    /**
     * Same null rule as the File constructor; a relative path is taken against the current working
     * directory when the file is used.
     */
    public AppendableFile(String file) throws NullPointerException {
        if (file == null)
            throw new NullPointerException(decode(46, 0, '\u6eda').intern());
        this.file = new File(file);
    }

    @Override
    public boolean exists() {
        return this.file.exists();
    }

    @Override
    public String read() {
        BufferedReader reader;
        FileInputStream stream = null;
        reader = null;
        // at least one char, so that an empty file still reaches end of stream
        char[] buffer = new char[Math.max(1, (int) this.file.length())];
        try {
            stream = new FileInputStream(this.file);
            reader = new BufferedReader(new InputStreamReader(stream));
            final String content;
            StringWriter writer = new StringWriter();
            int read;
            // Each pass copies only the count actually read, so a short read never adds stale
            // buffer chars to the result.
            while ((read = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, read);
            }
            // These streams are closed again in finally, and a second close on them has no effect.
            reader.close();
            stream.close();
            content = writer.toString();
            return content;
        } catch (IOException e) {
            CaughtExceptionManager.handleException(e);
            return null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {
            }
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public byte[] readBytes() throws FileNotFoundException {
        // Both arrays are sized to the file length at call time.
        int size = (int) this.file.length();
        byte[] bytes = new byte[size];
        byte[] chunk = new byte[size];
        FileInputStream stream = new FileInputStream(this.file);
        try {
            // The first read fills what it can and the loop fetches the rest; for a 10 byte file
            // where the first read returns 6, remaining is 4, and the next read is copied into
            // bytes[6..9].
            int read = stream.read(bytes, 0, size);
            int remaining = size - read;
            while (read > 0 && remaining > 0) {
                read = stream.read(chunk, 0, remaining);
                System.arraycopy(chunk, 0, bytes, size - remaining, read);
                remaining -= read;
            }
            stream.close();
            return bytes;
        } catch (IOException e) {
            CaughtExceptionManager.handleException(e);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    @Override
    public void save(String text) throws IOException {
        PrintStream stream = null;
        try {
            // Opening without the append flag truncates an existing file, so the text replaces all
            // content; PrintStream records write errors internally rather than throwing them.
            stream = new PrintStream(new FileOutputStream(this.file));
            stream.print(text);
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    @Override
    public void save(byte[] bytes, int offset, int length) throws IOException {
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(this.file);
            // Overwrites the file with bytes[offset] up to bytes[offset + length - 1]; for
            // example, offset 2 and length 3 writes bytes[2], bytes[3] and bytes[4].
            stream.write(bytes, offset, length);
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    @Override
    public void deleteFile() throws IOException {
        if (!this.file.exists()) {
            // A missing file is reported as an IOException rather than treated as already deleted.
            throw new IOException(decode(14, 471, '\0').intern());
        } else {
            this.file.delete();
        }
    }

    @Override
    public long getFileSize() {
        // A null or missing file both report size 0, so 0 does not tell an empty file from an
        // absent one.
        if (this.file == null)
            return 0;
        if (this.file.exists())
            return this.file.length();

        return 0;
    }

    @Override
    public long lastModified() {
        // The catch turns any runtime exception, such as a SecurityException, into 0 after the
        // handler runs.
        try {
            return this.file.lastModified();
        } catch (Exception e) {
            CaughtExceptionManager.handleException(e);
            return 0;
        }
    }

    @Override
    public String filePath() {
        return this.file.getPath();
    }

    @Override
    public void append(String text) throws IOException {

        if (!this.file.exists())
            this.file.createNewFile();

        Writer writer = null;
        try {
            // The true flag opens at the end of the file, so earlier content is kept.
            writer = new FileWriter(this.file, true);
            writer.write(text);
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    @Override
    public void append(byte[] bytes, byte value) throws IOException {

        if (!this.file.exists())
            this.file.createNewFile();

        OutputStream stream = null;
        try {
            stream = new FileOutputStream(this.file, true);
            // Writes the whole array, then one trailing byte; bytes {1, 2} with value 10 appends
            // 1, 2, 10.
            stream.write(bytes, 0, bytes.length);
            stream.write(value);
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    @Override
    public void append(byte value) throws IOException {
        OutputStream stream = null;
        try {
            // No createNewFile here; an append-mode stream creates a missing file itself, and
            // write keeps only the low 8 bits of value.
            stream = new FileOutputStream(this.file, true);
            stream.write(value);
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    public static char[] keyChars = {};

    public static long keySeed;

    static {

        // decode multiplies this seed by each char index, so changing it changes every decoded
        // message.
        keySeed = 7786025282067572326L;

        // The instance is discarded, so it is created only for its side effects during class
        // initialisation.
        new Logger();

    }

    // Decodes a string stored in keyChars, starting at offset, using keySeed and salt.
    public static String decode(int length, int offset, char salt) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Each char is keyChars[offset + index] XOR index times keySeed XOR salt, computed as
            // a long and narrowed to its low 16 bits by the cast.
            chars[index] = (char) (keyChars[offset + index] ^ index * keySeed ^ salt);
        }
        return new String(chars);
    }

}
