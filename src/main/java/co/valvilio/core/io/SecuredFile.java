/*
 * Stores text or bytes in one file in encrypted form and reads them back decrypted, with the
 * cipher work handed to an ISecureUtility built from the constructor key. Each write first
 * encrypts and then replaces the whole file, and each read loads the whole file before decrypting.
 * I/O failures go to CaughtExceptionManager: read and readBytes then return null and the String
 * save writes nothing, while FileNotFoundException from readBytes and other write errors from the
 * byte save still reach the caller. A static helper rebuilds message strings from a char table for
 * the exceptions thrown here.
 */
package co.valvilio.core.io;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.Exceptions.SecureUtilityException;
import co.valvilio.core.log.Logger;
import co.valvilio.core.security.ISecureUtility;
import co.valvilio.core.security.SecureUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;

public class SecuredFile implements IFile {
    public final String path;
    public ISecureUtility secureUtility;

    /**
     * A null key is not checked here and goes straight to SecureUtility; only a null path is
     * rejected.
     */
    public SecuredFile(String path, String key) throws NullPointerException {
        if (path == null) {
            throw new NullPointerException(decodeString(43, 0).intern());
        }

        this.path = path;

        // The instance is public and not final, so it can be replaced after construction, and
        // every later read and save uses the new one.
        secureUtility = new SecureUtility(key);
    }

    @Override
    public String read() throws SecureUtilityException {
        String fileContent = null;

        File value = new File(path);

        // at least one char, so that an empty file still reaches end of stream
        char[] buffer = new char[Math.max(1, (int) value.length())];

        Reader fileReader = null;

        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(value);

            fileReader = new BufferedReader(new InputStreamReader(inputStream));

            Writer writer = new StringWriter();

            int count;

            try {
                // Each pass appends only the count actually read, since a read may fill less than
                // the buffer, and the loop ends when read returns -1.
                while ((count = fileReader.read(buffer)) != -1) {
                    writer.write(buffer, 0, count);
                }

                fileReader.close();

                inputStream.close();

                // The text is decrypted only after the streams are closed; if reading fails,
                // fileContent stays null and null is returned.
                fileContent = secureUtility.decrypt(writer.toString());

                Object[] logArgs = {
                        path,
                        fileContent
                };

            } catch (IOException e) {

                CaughtExceptionManager.handleException(e);

                Object[] logArgs = {
                        e.getMessage()
                };

            }

        } catch (IOException e) {

            // Catches FileNotFoundException from opening a missing or unreadable path, so read
            // returns null instead of throwing.
            CaughtExceptionManager.handleException(e);

            Object[] logArgs = {
                    e.getMessage()
            };

        } finally {

            // Closing again after the explicit close is harmless, since closing an already closed
            // BufferedReader or FileInputStream does nothing.
            if (fileReader != null) {

                try {

                    fileReader.close();

                } catch (IOException e) {

                    // error closing reader

                }

            }

            if (inputStream != null) {

                try {

                    inputStream.close();

                } catch (IOException e) {

                    // error closing input stream

                }

            }

        }

        return fileContent;
    }

    @Override
    public void save(String text) {
        Object[] logArgs = {
                path
        };

        File file = new File(path);

        PrintStream out = null;

        try {

            logArgs = new Object[]{
                    path
            };

            // FileOutputStream truncates an existing file, and PrintStream records write errors
            // instead of throwing, so only a failed open is caught below.
            out = new PrintStream(new FileOutputStream(file));

            out.print(secureUtility.encrypt(text));

        } catch (FileNotFoundException e) {

            CaughtExceptionManager.handleException(e);

            Object[] logFinalArgs = {
                    path,
                    e.getMessage()
            };

        } finally {

            // Closing flushes the encrypted text; if the open failed, out is still null and
            // nothing is closed.
            if (out != null)

                out.close();

        }

    }

    @Override
    public void save(byte[] bytes, int offset, int count) throws IOException {
        Object[] logArgs = {
                path
        };

        File file = new File(path);

        OutputStream out = null;

        try {

            logArgs = new Object[]{
                    path
            };

            out = new FileOutputStream(file);

            // Only bytes[offset, offset+count) are encrypted: with offset 2 and count 3, indices
            // 2, 3 and 4 are copied.
            byte[] encryptedData = secureUtility.encrypt(Arrays.copyOfRange(bytes, offset, offset + count));

            // The whole encrypted array is written, and its length may differ from count.
            out.write(encryptedData, 0, encryptedData.length);

        } catch (FileNotFoundException e) {

            CaughtExceptionManager.handleException(e);

            Object[] logFinalArgs = {
                    path,
                    e.getMessage()
            };

        } finally {
            if (out != null)
                out.close();
        }
    }

    @Override
    public byte[] readBytes() throws FileNotFoundException {
        Object[] logArgs = {
                path
        };

        File file = new File(path);

        int fileSize = (int) file.length();

        byte[] fileData = new byte[fileSize];

        byte[] mPacketBuffer = new byte[fileSize];

        // Opened outside the try, so FileNotFoundException for a missing file goes to the caller
        // rather than the handler.
        InputStream inputStream = new FileInputStream(file);

        try {

            // A single read may return fewer bytes than requested, so the loop below fetches the
            // rest.
            int bytesRead = inputStream.read(fileData, 0, fileSize);

            int bytesRemaining = fileSize - bytesRead;

            while (bytesRead > 0 && bytesRemaining > 0) {
                bytesRead = inputStream.read(mPacketBuffer, 0, bytesRemaining);

                // Each chunk is placed just after the bytes already read: with fileSize 100 and a
                // first read of 60, the next 40 bytes land at index 60.
                System.arraycopy(mPacketBuffer, 0, fileData, fileSize - bytesRemaining, bytesRead);

                bytesRemaining -= bytesRead;

            }

            inputStream.close();

            return secureUtility.decrypt(fileData);

        } catch (IOException e) {

            CaughtExceptionManager.handleException(e);

            Object[] logFinalArgs = {
                    path,
                    e.getMessage()
            };

        } finally {
            if (inputStream != null)
                try {

                    inputStream.close();

                } catch (IOException e) {

                    // error closing input stream

                }
        }

        // Reached only after an IOException has been handled.
        return null;
    }

    @Override
    public boolean exists() {
        Object[] logArgs = {
                path
        };

        File file = new File(path);

        return file.exists();
    }

    @Override
    public void deleteFile() throws IOException {
        Object[] logArgs = {
                path
        };

        File file = new File(path);

        // An existing file is deleted and the method returns; a missing path falls through to the
        // IOException below.
        if (file.exists()) {
            file.delete();

            return;
        }

        logArgs = new Object[] {
                path
        };

        String errorMsg = decodeString(14, 429).intern();

        throw new IOException(errorMsg);
    }

    @Override
    public long lastModified() {

        long output = 0;

        try {

            File file = new File(path);

            // File.lastModified gives 0 for a missing file, and any exception also leaves the
            // result at 0.
            output = file.lastModified();

        } catch (Exception e) {

            CaughtExceptionManager.handleException(e);

        }

        return output;
    }

    @Override
    public String filePath() {
        return path;
    }

    public static int stateSeed = 1;
    public static char[] decodeTable = {};
    public static long decodeKey = -8086881616889994742L;
    public static int stateIndex;

    /**
     * Each output char is table[offset + index] XORed with index * decodeKey, cut to 16 bits, so
     * at index 0 the table char passes through unchanged. The call also moves stateSeed and
     * stateIndex forward, each kept in 0..127.
     */
    public static String decodeString(int length, int offset) {
        int counter = stateSeed + 69;
        stateIndex = counter % 128;
        char[] chars = new char[length];

        for (int index = 0; index < length; ++index) {
            chars[index] = (char) ((int) (decodeTable[offset + index] ^ (long) index * decodeKey));
        }

        String decoded = new String(chars);
        counter = stateIndex + 73;
        stateSeed = counter % 128;

        return decoded;
    }

    static {
        new Logger();
        // With stateSeed at 1, counter is 24 and stateIndex becomes 24.
        int counter = stateSeed + 23;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
            ((SecuredFile) null).hashCode();
        }

    }
}
