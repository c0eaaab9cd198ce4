/*
 * Keeps a size-capped directory of items, one file per item, where the file name is the item's
 * timestamp written as a decimal long, so sorting names numerically puts the oldest first. Writes
 * go through saveItem, which adds each new file's length to currentSize and deletes the
 * lowest-numbered files while the total exceeds capacity. Reads and removals go through loadItem
 * and readItem, and several of them drop items whose isValid() is false along the way. Each file
 * is read or written by a fresh SecuredFilePersistence made by getPersistence, and currentSize is
 * kept by hand alongside every create and delete.
 */
package co.valvilio.core.io;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.log.ILogger;
import co.valvilio.core.log.Logger;
import co.valvilio.core.storage.IPersistence;
import co.valvilio.core.storage.SecuredFilePersistence;
import co.valvilio.core.util.SerializeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import r8.GeneratedOutlineSupport;

@SuppressWarnings({"unchecked", "unused"})
public class BaseRestrictedFolder<T extends IRestrictedFolderItem> implements IRestrictedFolder<T> {

    // Byte sizes for capacities; the constructor clamps any requested capacity to between
    // CAPACITY_100B and CAPACITY_1GB.
    public static final long CAPACITY_1KB = 1*1024;
    public static final long CAPACITY_10KB = 10*1024;
    public static final long CAPACITY_100KB = 100*1024;
    public static final long CAPACITY_1MB = 1024*1024;
    public static final long CAPACITY_10MB = 10*1024*1024;
    public static final long CAPACITY_100MB = 100*1024*1024;
    // The product is computed in int as 1,073,741,824, which still fits before it is widened to
    // long.
    public static final long CAPACITY_1GB = 1024*1024*1024;
    public static final long CAPACITY_100B = 0+100;

    public static final ILogger logger = new Logger();

    // Character table that decode indexes; it is assigned in the static initializer, which runs
    // before any constructor or decode call.
    public static char[] encodedChars;

    // Monitor held by peek(key), put, remove(key), replace and deleteFile; remove(key) calls
    // deleteFile while already holding it, which Java monitors allow.
    public final Object lock = new Object();
    public final File directory;
    public final long capacity;
    // Running sum of the lengths of the top-level files, seeded by computeSize and adjusted on
    // every save and delete made through this class.
    public long currentSize;

    public BaseRestrictedFolder(String path, long capacity) throws IOException {
        this(new File(path), capacity);
    }

    // Capacity is clamped first, so 50 becomes 100 and 5 GB becomes 1 GB; the directory is created
    // if missing, and an existing non-directory path is rejected.
    public BaseRestrictedFolder(File directory, long capacity) throws IOException {
        //At least 100 bytes, at most 1 GB
        this.capacity = Math.min(Math.max(capacity, CAPACITY_100B), CAPACITY_1GB);
        this.directory = directory;
        if (!this.directory.exists()) {
            if (!this.directory.mkdirs()) {
                throw new IOException(decode(61, 96, '\u6e61').intern());
            }
        } else if (!this.directory.isDirectory()) {
            throw new IllegalArgumentException(decode(37, 157, '\u2fbb').intern());
        }
        // Only files directly in the directory are counted, which matches how saveItem and the
        // deletes update currentSize.
        currentSize = computeSize(directory);
    }

    // Sums the lengths of plain files, skipping subdirectories, and returns 0 when listFiles gives
    // null because the path is missing or unreadable.
    public static long computeSize(File directory) {
        long size = 0;
        File[] files = directory.listFiles();
        if (files == null) {
            return size;
        }
        for (File f : files) {
            if (f.isFile()) {
                size += f.length();
            }
        }
        return size;
    }

    @Override
    public boolean contains(String key) {
        boolean result = new File(directory, key).exists();
        return result;
    }

    @Override
    public boolean contains(T item) {
        // Items are keyed by their timestamp, so two items with the same timestamp share one file.
        return contains(String.valueOf(item.getItemTimestamp()));
    }

    @Override
    public T peek() throws SerializeException{
        // Each invalid oldest item is deleted and the next oldest is tried; the loop ends on the
        // first valid item, on an item that reads as null, or when the directory is empty.
        String oldestKey = getOldestKey();
        if (oldestKey == null) {
            return null;
        }
        T item = peek(oldestKey);
        while (item != null && !item.isValid()) {
            deleteFile(oldestKey);
            oldestKey = getOldestKey();
            if (oldestKey == null) {
                item = null;
            } else {
                item = peek(oldestKey);
            }
        }
        return item;
    }

    @Override
    public String getOldestKey() {
        File file = findOldestFile();
        if (file == null) {
            return null;
        }
        return file.getName();
    }

    @Override
    public String getOldestValidKey() throws SerializeException {
        // Reads the oldest file without deleting it; an invalid item is deleted by reading it
        // again with delete set, and then the new oldest file is tried.
        File file = findOldestFile();
        T item = loadItem(file, false);
        // If an item reads as null the loop stops and that file's name is still returned, so the
        // key is not always that of a valid item.
        while (file != null && item != null) {
            if (item.isValid()) {
                break;
            }
            //Delete the invalid one as we go
            loadItem(file, true);
            file = findOldestFile();
            item = loadItem(file, false);
        }
        if (file == null) {
            return null;
        }
        return file.getName();
    }

    @Override
    public T peek(String key) throws SerializeException {
        synchronized (lock) {
            return loadItem(new File(directory, key), false);
        }
    }

    @Override
    public String put(T item) {
        synchronized (lock) {
            // Invalid items are refused up front, so nothing is written and null is returned.
            if (!item.isValid()) {
                return null;
            }
            String key = String.valueOf(item.getItemTimestamp());
            File file = new File(directory, key);
            // The old length is subtracted before saving because saveItem adds the new file's full
            // length afterwards, which keeps currentSize correct for an overwrite.
            if (file.exists()) {
                //Overwriting
                currentSize -= file.length();
            }
            // The key is returned only if the file still exists after saveItem's eviction pass.
            if (saveItem(item, file)) {
                return key;
            } else {
                return null;
            }
        }
    }

    @Override
    public T remove(T item) {
        return remove(String.valueOf(item.getItemTimestamp()));
    }

    @Override
    public T remove(String key) {
        synchronized (lock) {
            File file = new File(directory, key);
            try {
                // A SerializeException or NullPointerException from reading makes the file be
                // deleted anyway, so a file that cannot be read does not stay in the folder.
                return loadItem(file, true);
            } catch (SerializeException e) {
                deleteFile(key);
                return null;
            } catch (NullPointerException e) {
                deleteFile(key);
                return null;
            }
        }
    }

    private void deleteFile(String key) {
        synchronized (lock) {
            try {
                File file = new File(directory, key);
                // The length is read before deleting because a deleted file reports length 0; any
                // Throwable is swallowed, so a failed delete leaves currentSize as it was.
                long fileSize = file.length();
                if (file.delete()) {
                    currentSize -= fileSize;
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public String replace(T item) throws FileNotFoundException, SerializeException {
        return replace(item, String.valueOf(item.getItemTimestamp()));
    }

    @Override
    public String replace(T item, String key) throws FileNotFoundException, SerializeException {
        synchronized (lock) {
            File file = new File(directory, key);
            // Replacing requires an existing file; a missing key is reported by exception rather
            // than creating a new file.
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
            long oldSize = file.length();
            currentSize -= oldSize;
            if (saveItem(item, file)) {
                return key;
            } else {
                remove(key);
                return null;
            }
        }
    }

    @Override
    public T remove() {
        // Removes oldest items one at a time, each already gone from disk when returned, until one
        // is valid; an item that reads as null also ends the loop.
        String oldest = getOldestKey();
        if (oldest == null) {
            return null;
        }
        T item = remove(oldest);
        while (item != null) {
            if (!item.isValid()) {
                String subOldest = getOldestKey();
                if (subOldest == null) {
                    item = null;
                }
                else {
                    item = remove(subOldest);
                }
            } else {
                break;
            }

        }
        return item;
    }

    @Override
    public void silentRemove(T item) {
        silentRemove(String.valueOf(item.getItemTimestamp()));
    }

    @Override
    public void silentRemove(String key) {
        deleteFile(key);
    }

    @Override
    public void silentRemove() {
        // Deletes the oldest file without reading it, so invalid items are not skipped here.
        String oldest = getOldestKey();
        if (oldest == null) {
            return;
        }
        silentRemove(oldest);
    }

    @Override
    public Set<String> keysSet() {
        // Subdirectories are left out, so only item files become keys.
        List<File> files = listFiles();
        Set<String> set = new HashSet<>();
        for (File f : files) {
            if (f.isFile()) {
                set.add(f.getName());
            }
        }
        return set;
    }

    @Override
    public Set<String> validKeysSet() {
        // Files holding invalid items are deleted while listing; a file that throws
        // SerializeException is reported and its key is still included.
        List<File> files = listFiles();
        Set<String> set = new HashSet<>();
        for (File f : files) {
            if (f.isFile()) {
                boolean delete = false;
                try {
                    T item = readItem(f);
                    if (item != null && !item.isValid()) {
                        delete = true;
                    }
                } catch (SerializeException e) {
                    CaughtExceptionManager.handleException(e);
                }
                if (delete) {
                    currentSize -= f.length();
                    f.delete();
                    continue;
                }
                set.add(f.getName());
            }
        }
        return set;
    }

    // With delete set, the file is removed only when an item was actually read, and its length is
    // subtracted before deleting.
    private T loadItem(File file, boolean delete) throws SerializeException {
        if (file == null) {
            return null;
        }
        T item = readItem(file);
        if (item != null) {
            if (delete) {
                currentSize -= file.length();
                file.delete();
            }
        }
        return item;
    }

    // A missing file is passed to CaughtExceptionManager and gives null instead of an exception.
    private T readItem(File file) throws SerializeException {
        IPersistence<T> persistence = getPersistence(file.getAbsolutePath());
        T item = null;
        try {
            item = persistence.read();
        } catch (FileNotFoundException e) {
            CaughtExceptionManager.handleException(e);
        }
        return item;
    }

    private boolean saveItem(T item, File file) {
        if (!item.isValid()) {
            return false;
        }
        IPersistence<T> persistence = getPersistence(file.getAbsolutePath());
        try {
            persistence.save(item);
            // For example, with capacity 100 and currentSize 80, saving a 40-byte file gives 120,
            // so eviction starts.
            currentSize += file.length();
            if (currentSize > capacity) {
                //We need space
                File directory = this.directory;
                File[] files = directory.listFiles();
                if (files == null || files.length == 0) {
                    return file.exists();
                }
                List<File> fileList = new ArrayList<>(Arrays.asList(files));
                // Names are compared as longs; a name that is not a decimal long makes
                // Long.valueOf throw NumberFormatException.
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return Long.valueOf(f1.getName())
                                .compareTo(Long.valueOf(f2.getName()));
                    }
                });
                // Deletes from the oldest file onward; if the file just saved is the oldest, it
                // can be evicted too, so with 120 bytes and a 30-byte oldest file one delete
                // brings the total to 90.
                int i = 0;
                // Delete the oldest files until the folder fits its capacity again
                while (currentSize > capacity) {
                    File f = fileList.get(i);
                    long fileSize = f.length();
                    boolean deleted = f.delete();
                    if (deleted) {
                        currentSize -= fileSize;
                    }
                    i++;
                    // Stops after the last file even if the total is still over capacity.
                    if (i > fileList.size()-1) {
                        break;
                    }
                }
            }
            // Returns whether the new file survived eviction, not only whether the write
            // succeeded.
            return file.exists(); //saved
        } catch (IOException e) {
            CaughtExceptionManager.handleException(e);
            return false;
        } catch (SerializeException se) {
            CaughtExceptionManager.handleException(se);
            return false;
        }
    }

    // Sorts every entry in the directory by numeric name and returns the smallest, or null when it
    // is empty.
    private File findOldestFile() {
        List<File> files = listFiles();
        if (files.size() == 0) {
            return null;
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.valueOf(f1.getName())
                        .compareTo(Long.valueOf(f2.getName()));
            }
        });
        return files.get(0);
    }

    private List<File> listFiles() {
        File directory = this.directory;
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return new ArrayList<>(); //No files or directory doesn't exist
        }
        return new ArrayList<>(Arrays.asList(files));
    }

    // Builds a new persistence for each call, given the file's absolute path and a string produced
    // by decode.
    public IPersistence<T> getPersistence(
            String absolutePath) {
        return new SecuredFilePersistence<>(
                absolutePath,
                decode(43, 974, '\u27a0').intern());
    }

    // Decodes an obfuscated string from the encoded character table
    public static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            // Each character is the table entry at offset + i, XORed with a value derived from i
            // and with key; offset + length must not exceed the 1184-entry table, or the read goes
            // out of bounds.
            chars[i] = (char)(encodedChars[offset + i] ^ (char)(i * -4048031580195424700L) ^ key);
            ++i;
        }
        return new String(chars);
    }

    static {
        // The table size fixed here is the upper bound on offset + length for every decode call.
        char[] chars = new char[1184];
        GeneratedOutlineSupport.outline73("",
                "ISO-8859-1", chars, 0, 1184);
        encodedChars = chars;
    }
}
