/*
 * Writes the bitmap into a fresh file from FileUtils.newAlbumFile. On failure it deletes that file
 * and reports the exception message; on success it broadcasts a media scan and reports the file.
 * The callback runs synchronously inside save, on the caller's thread.
 */
package com.brarolia.gzhyw.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片以JPEG存入相册，结果交给回调：SUCCESS和文件，或FAIL和错误信息
 */
public class ImageSaver {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    public interface ImageSaveCallback {
        void onResult(int code, Object data);
    }

    private final ImageSaveCallback callback;
    private final Context context;

    public ImageSaver(ImageSaveCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void save(Bitmap bitmap) {
        File file = null;
        try {
            file = FileUtils.newAlbumFile();
            try (OutputStream out = new FileOutputStream(file)) {
                // A null bitmap or a compress returning false becomes an IOException, so both take
                // the same cleanup path as a write error.
                if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("图片保存失败");
                }
            }
        } catch (IOException e) {
            // file is still null when newAlbumFile itself threw, so there is nothing to delete.
            if (file != null) {
                file.delete();
            }
            callback.onResult(FAIL, e.getMessage());
            return;
        }
        // The scan is requested only after the stream has closed, so the indexed file is complete.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        callback.onResult(SUCCESS, file);
    }
}
