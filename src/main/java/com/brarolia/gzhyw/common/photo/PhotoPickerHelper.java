/*
 * Drives one camera capture for a host activity: takePhoto stores the target file URI, asks for
 * the camera permission if needed, and launches the camera to write to that file. The host must
 * forward onActivityResult, onRequestPermissionsResult, onCreate and onSaveInstanceState, because
 * the result step reads the stored URI. Set rxBusCode, maxSize and compression before calling
 * takePhoto; every outcome is posted under rxBusCode.
 */
package com.brarolia.gzhyw.common.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.brarolia.gzhyw.rxbus.RxBus;
import com.brarolia.gzhyw.utils.FileUtils;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 拍照，结果发到RxBus的rxBusCode上：成功TResult，取消Integer，失败String
 */
public class PhotoPickerHelper {
    private static final int REQUEST_CAPTURE = 3001;
    private static final int REQUEST_CAMERA_PERMISSION = 3002;

    private final Activity activity;
    /**
     * Stays 0 until setRxBusCode is called; every result, including errors, goes out under this
     * code.
     */
    private int rxBusCode;
    /**
     * Size limit in kilobytes, used only when compression is enabled; a value of 0 makes compress
     * keep shrinking until the width reaches 1 pixel.
     */
    private int maxSize;
    private boolean compress;
    /**
     * Only this URI's path is used, both to build the FileProvider URI and to read the photo back.
     */
    private Uri file;

    public PhotoPickerHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the target when the activity was recreated while the camera app was in
            // front, so onActivityResult can still find the photo.
            file = savedInstanceState.getParcelable("photo_picker_file");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("photo_picker_file", file);
    }

    public void setRxBusCode(int rxBusCode) {
        this.rxBusCode = rxBusCode;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void enableCompress() {
        this.compress = true;
    }

    public void takePhoto(Uri file) {
        this.file = file;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        capture();
    }

    private void capture() {
        // The camera app receives a content URI from the FileProvider with this authority, which
        // must match a provider declared in the manifest; the grant flags let the camera app write
        // to it.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".h5.fileprovider", new File(file.getPath()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            RxBus.getDefault().post(rxBusCode, "没有可用的相机");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A cancel or any other non-OK result is posted as its Integer result code, for example 0
        // for RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK) {
            RxBus.getDefault().post(rxBusCode, resultCode);
            return;
        }
        try {
            File photo = new File(file.getPath());
            if (compress) {
                photo = compress(photo);
            }
            RxBus.getDefault().post(rxBusCode, new TResult(new TImage(photo.getPath())));
        } catch (IOException e) {
            RxBus.getDefault().post(rxBusCode, e.getMessage());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // A denial, or an empty result array from an interrupted request, posts an error string
        // instead of capturing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            capture();
        } else {
            RxBus.getDefault().post(rxBusCode, "相机权限被拒绝");
        }
    }

    /**
     * 降低质量直到不超过maxSize(KB)，仍超出时把尺寸减半
     */
    private File compress(File photo) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        if (bitmap == null) {
            throw new IOException("照片读取失败");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example with maxSize 200: the JPEG must be at most 204800 bytes. Quality steps down 90,
        // 80 and so on to 10; after that each pass halves the width and height at quality 10,
        // stopping once the output is small enough or the width is 1.
        while (out.size() > maxSize * 1024 && bitmap.getWidth() > 1) {
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Writes next to the original as compress_<name>.jpg and leaves the original file in
        // place.
        File result = new File(photo.getParent(), "compress_" + photo.getName() + ".jpg");
        FileUtils.copy(new ByteArrayInputStream(out.toByteArray()), result);
        return result;
    }
}
