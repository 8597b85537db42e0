/*
 * Puts files into the shared Pictures folder. newAlbumFile creates a uniquely named jpg there, and
 * saveToAlbum copies a source file into it through copy. It then asks the media scanner to index
 * the copy.
 */
package com.brarolia.gzhyw.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * 相册目录(公共Pictures)下的新jpg文件
     */
    static File newAlbumFile() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored because mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // createTempFile puts a random part between gzhyw_ and .jpg and creates the empty file, so
        // each call yields a new file.
        return File.createTempFile("gzhyw_", ".jpg", dir);
    }

    /**
     * 复制到相册并通知媒体库扫描
     */
    public static File saveToAlbum(Context context, File file) {
        File dest;
        try {
            dest = newAlbumFile();
            copy(new FileInputStream(file), dest);
        } catch (IOException e) {
            // I/O failures surface unchecked, so a failed copy sends no scan broadcast and returns
            // nothing.
            throw new RuntimeException(e);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
        return dest;
    }

    public static void copy(InputStream in, File dest) throws IOException {
        // The caller's input stream is closed here too, even when a read or write fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
