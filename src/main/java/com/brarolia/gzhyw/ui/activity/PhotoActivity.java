/*
 * Helper screen with no layout of its own: it launches the picker once, turns the returned content
 * URIs into copies in the cache directory, and finishes right after posting the outcome.
 */
package com.brarolia.gzhyw.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brarolia.gzhyw.rxbus.RxBus;
import com.brarolia.gzhyw.utils.FileUtils;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开系统图片选择，最多取num张复制到缓存目录，以ArrayList<Image>发到RxBus的rxBusCode上；取消时发到296
 */
public class PhotoActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation so that a second picker is not opened while the first result is
        // still pending.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            // Multiple selections arrive in ClipData, while a single pick may only set getData.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // A cancel, a non-OK result and an empty selection all end here.
        if (uris.isEmpty()) {
            RxBus.getDefault().post(296, "");
            finish();
            return;
        }
        // The num extra caps the copies and defaults to 9; picking 12 images with num 9 copies
        // only the first 9.
        int num = getIntent().getIntExtra("num", 9);
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < uris.size() && i < num; i++) {
            // The timestamp plus index keeps file names unique within a batch and across batches.
            File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try {
                FileUtils.copy(getContentResolver().openInputStream(uris.get(i)), file);
                // A failed copy is skipped, so the list can be shorter than the selection, and the
                // Image ids, taken from the selection index, can have gaps.
                images.add(new Image(i, file.getName(), file.getPath(), true));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The rxBusCode extra chooses the bus code and defaults to 17.
        RxBus.getDefault().post(getIntent().getIntExtra("rxBusCode", 17), images);
        finish();
    }
}
