/*
 * Turns a JSON payment payload from the server into a WeChat PayReq and sends it through the
 * WeChat SDK; a payload that fails to parse only shows a failure toast.
 */
package com.brarolia.gzhyw.pay;

import android.app.Activity;

import com.brarolia.gzhyw.R;
import com.brarolia.gzhyw.utils.ToastUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

public class WxPayHelper {
    private final Activity activity;

    public WxPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void subWXPayInfo(String json) {
        JsonNode info;
        try {
            info = new ObjectMapper().readTree(json);
        } catch (IOException e) {
            ToastUtils.showRes(R.string.pay_result_fail);
            return;
        }
        PayReq req = new PayReq();
        // path(...).asText() returns an empty string for a missing key instead of throwing, so
        // every request field gets a value.
        req.appId = info.path("appid").asText();
        req.partnerId = info.path("partnerid").asText();
        req.prepayId = info.path("prepayid").asText();
        req.packageValue = info.path("package").asText();
        req.nonceStr = info.path("noncestr").asText();
        req.timeStamp = info.path("timestamp").asText();
        req.sign = info.path("sign").asText();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        // The app is registered with the payload's appId before sendReq is called.
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
