/*
 * Base for single-endpoint GET requests: each subclass fixes the tag, path and Jackson target
 * type. request fetches getBaseUrl plus path on an IO thread, parses the body into that type, and
 * reports to the BaseView on the main thread. Success and failure both carry the tag, so one view
 * can tell several presenters apart.
 */
package com.brarolia.gzhyw.presenter;

import com.brarolia.gzhyw.common.base.BaseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<T> {
    private final String tag;
    private final BaseView view;
    private final String path;
    /**
     * Keeps the full generic type, such as List<SupportBean>, which a plain Class cannot express.
     */
    private final TypeReference<T> type;

    BasePresenter(String tag, BaseView view, String path, TypeReference<T> type) {
        this.tag = tag;
        this.view = view;
        this.path = path;
        this.type = type;
    }

    /**
     * 接口根地址，运行时可用 -Dgzhyw.api=http://127.0.0.1:8000/ 指向本机
     */
    public static String getBaseUrl() {
        // The base ends with a slash because paths such as "app/version" are appended to it
        // directly.
        return System.getProperty("gzhyw.api", "https://mall.example/api/");
    }

    public void request() {
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
                try {
                    // Any final status other than 200 becomes an IOException and so reaches
                    // onRequestError.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        return new ObjectMapper().readValue(in, type);
                    }
                } finally {
                    connection.disconnect();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T result) {
                        view.onRequestSuccess(tag, result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every failure (network, HTTP status or parsing) reports code "-1" with
                        // the exception message appended.
                        view.onRequestError(tag, "-1", "网络请求失败：" + throwable.getMessage());
                    }
                });
    }
}
