/*
 * Fetches "goods/support_list" as a JSON array; the anonymous TypeReference keeps the element
 * type, so Jackson builds SupportBean items rather than maps.
 */
package com.brarolia.gzhyw.presenter;

import com.brarolia.gzhyw.bean.SupportBean;
import com.brarolia.gzhyw.common.base.BaseView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class SupportListPresenter extends BasePresenter<List<SupportBean>> {
    public SupportListPresenter(String tag, BaseView view) {
        super(tag, view, "goods/support_list", new TypeReference<List<SupportBean>>() {
        });
    }
}
