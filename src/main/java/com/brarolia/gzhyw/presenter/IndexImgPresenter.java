/*
 * Fetches "index/img" as an untyped JsonNode tree, so the view reads the fields itself in
 * onRequestSuccess.
 */
package com.brarolia.gzhyw.presenter;

import com.brarolia.gzhyw.common.base.BaseView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

public class IndexImgPresenter extends BasePresenter<JsonNode> {
    public IndexImgPresenter(String tag, BaseView view) {
        super(tag, view, "index/img", new TypeReference<JsonNode>() {
        });
    }
}
