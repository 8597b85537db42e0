/*
 * Runs an Alipay order on an IO thread, because PayTask.payV2 blocks until the payment flow ends,
 * then posts the result's resultStatus as a String on RxBus under code.
 */
package com.brarolia.gzhyw.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brarolia.gzhyw.rxbus.RxBus;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PayUtils {
    public static void aliPay(final Activity activity, final String orderInfo, final int code) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // String.valueOf turns a missing resultStatus into the text "null", so subscribers
                // always receive a String.
                return String.valueOf(new PayTask(activity).payV2(orderInfo, true).get("resultStatus"));
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String resultStatus) {
                        RxBus.getDefault().post(code, resultStatus);
                    }
                });
    }
}
