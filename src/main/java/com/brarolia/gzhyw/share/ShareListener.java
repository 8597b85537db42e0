/*
 * Outcome callbacks from ShareHelper, each called on the UI thread.
 */
package com.brarolia.gzhyw.share;

import java.util.HashMap;

public interface ShareListener {
    boolean onSuccess(String platform, HashMap<String, Object> data);

    boolean onError();

    boolean onCancel();
}
