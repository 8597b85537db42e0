/*
 * Fetches "app/version" and passes the parsed VersionInfo to the view's onRequestSuccess under the
 * given tag.
 */
package com.brarolia.gzhyw.presenter;

import com.brarolia.gzhyw.bean.VersionInfo;
import com.brarolia.gzhyw.common.base.BaseView;
import com.fasterxml.jackson.core.type.TypeReference;

public class VersionCheckPresenter extends BasePresenter<VersionInfo> {
    public VersionCheckPresenter(String tag, BaseView view) {
        super(tag, view, "app/version", new TypeReference<VersionInfo>() {
        });
    }
}
