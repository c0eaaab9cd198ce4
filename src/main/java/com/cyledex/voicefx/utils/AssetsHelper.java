/*
 * Reads bundled assets: checks whether one exists, reads one as UTF-8 text, or copies an asset
 * folder tree into a directory on disk.
 */
package com.cyledex.voicefx.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class AssetsHelper {

    private static final String TAG = "AssetsHelper";

    /**
     * Any failure to open, including a missing file, gives false after a warning is logged; the
     * stream is opened only to test access and is closed at once.
     */
    public static boolean assetExists(final Context context, final String fileName) {
        try {
            final AssetManager assets = context.getAssets();
            final InputStream is = assets.open(fileName);
            is.close();
            return true;
        } catch (final FileNotFoundException e) {
            Log.w(TAG, "asset does not exist: " + e.toString());
        } catch (final IOException e) {
            Log.w(TAG, "asset does not exist: " + e.toString());
        }
        return false;
    }

    /**
     * Streams the asset into appRootFolder/folder/file in 2048-byte chunks, replacing any existing
     * file. The target directory must already exist, and the input stream is closed even when the
     * copy fails.
     */
    private static void copyToDisk(final String folder, final String file, final InputStream in, String appRootFolder) throws IOException {
        final byte[] buffer = new byte[2048];
        int size;
        try {
            final FileOutputStream fout = new FileOutputStream(appRootFolder + '/' + folder + '/' + file);
            try {
                final BufferedOutputStream bufferOut = new BufferedOutputStream(fout, buffer.length);
                while ((size = in.read(buffer, 0, buffer.length)) != -1) {
                    bufferOut.write(buffer, 0, size);
                }
                bufferOut.flush();
                bufferOut.close();
            } finally {
                fout.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Copies the asset tree recursively. For example, "presets" holding "a.txt" and "sub" yields
     * appRootFolder/presets/a.txt and a recursive call for presets/sub, which creates that
     * directory.
     */
    public static void getAssetAppFolder(Context context, final String fromAssetPath, String appRootFolder) throws Exception {
        final File folder = new File(appRootFolder + '/' + fromAssetPath);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        final AssetManager assets = context.getAssets();
        String[] files = assets.list(fromAssetPath);
        for (final String file : files) {
            InputStream in;
            try {
                in = assets.open(fromAssetPath + "/" + file);
            } catch (final Exception e) {
                // it can be a folder
                getAssetAppFolder(context, fromAssetPath + "/" + file, appRootFolder);
                // An entry that cannot be opened as a file is treated as a subfolder and handled
                // by the recursive call above.
                continue;
            }
            copyToDisk(fromAssetPath, file, in, appRootFolder);
        }
    }

    /**
     * Reads the whole asset as UTF-8 in 2048-char chunks. On an I/O error it logs a warning and
     * returns whatever text was read so far, which is empty if opening failed.
     */
    public static String getTextFromAsset(Context context, String assetPath) {
        final StringBuilder sb = new StringBuilder();
        try {
            final InputStream input = context.getAssets().open(assetPath);
            try {
                final char[] buffer = new char[2048];
                final Reader in = new InputStreamReader(input, "UTF-8");
                for (; ; ) {
                    int rsz = in.read(buffer);
                    if (rsz < 0)
                        break;
                    sb.append(buffer, 0, rsz);
                }
            } finally {
                input.close();
            }
        } catch (final IOException e) {
            Log.w(TAG, "cannot read " + assetPath, e);
        }
        return sb.toString();
    }
}
