/*
 * Static settings shared by RxBus: the scheduler that subscribers run on and the handler for
 * exceptions they throw.
 */
package com.brarolia.gzhyw.rxbus;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BaseBus {
    /**
     * Trampoline runs subscribers on the posting thread; config affects only objects registered
     * after the call.
     */
    static Scheduler mainScheduler = Schedulers.trampoline();
    static Consumer<Throwable> errorHandler;

    /**
     * errorHandler接收订阅方法抛出的异常，为null时打印
     */
    public static void config(Scheduler main, Consumer<Throwable> errorHandler) {
        BaseBus.mainScheduler = main;
        BaseBus.errorHandler = errorHandler;
    }
}
