/*
 * Receives request outcomes; BasePresenter calls onRequestSuccess or onRequestError on the main
 * thread, passing the presenter's tag.
 */
package com.brarolia.gzhyw.common.base;

public interface BaseView {
    void onRequestSuccess(String tag, Object object);

    void onRequestError(String tag, String code, String msg);

    void onTextResult(String text);

    void onMessageResult(String message);

    void onRetry();
}
