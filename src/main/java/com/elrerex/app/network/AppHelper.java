/*
 * Turns a file or a bitmap into a byte array held fully in memory, ready to become a multipart
 * DataPart. Both methods collect their output in a ByteArrayOutputStream.
 */
package com.elrerex.app.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.elrerex.app.utility.LogPrint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bytes for multipart uploads.
 */
public class AppHelper {

    /**
     * The whole file; an unreadable file gives no bytes.
     */
    public static byte[] convertFileToByteArray(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1; for example, a 20000-byte file takes reads
        // of 8192, 8192 and 3616 bytes. The stream is closed even when a read fails.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LogPrint.logD("AppHelper", " could not read " + file + ": " + e.getMessage());
        }
        return out.toByteArray();
    }

    /**
     * The bitmap as a JPEG.
     */
    public static byte[] getFileDataFromBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 on JPEG's 0 to 100 scale trades size for detail, and JPEG keeps no
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
