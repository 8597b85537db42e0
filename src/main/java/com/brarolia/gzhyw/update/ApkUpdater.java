/*
 * Downloads an APK from url into the app's external Downloads folder on an IO thread, then opens
 * the system installer on it from the main thread; a failure only shows a toast with the error
 * message.
 */
package com.brarolia.gzhyw.update;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.brarolia.gzhyw.utils.FileUtils;
import com.brarolia.gzhyw.utils.ToastUtils;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ApkUpdater {
    public static void startDownload(final Context context, final String url) {
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // The fixed file name means each download overwrites the previous update.apk.
                File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                FileUtils.copy(new URL(url).openStream(), apk);
                return apk;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File apk) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The installer receives a content URI from the same FileProvider
                        // authority that PhotoPickerHelper uses, plus a read grant.
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".h5.fileprovider", apk), "application/vnd.android.package-archive");
                        // NEW_TASK lets the installer start from a non-activity context, such as
                        // the application context.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.show("下载失败：" + throwable.getMessage());
                    }
                });
    }
}
