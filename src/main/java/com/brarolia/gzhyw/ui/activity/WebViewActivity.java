/*
 * Hosts a web app in a WebView and bridges it to native features: the page calls named JavaScript
 * interfaces for payment, login, image download, permissions, status bar style and update checks.
 * The activity answers by running JavaScript that defines and calls a global function, or by
 * writing values into the page's localStorage. Results from permission prompts, payment SDKs, the
 * photo picker and confirm dialogs come back as RxBus events keyed by integer codes and are
 * handled by the @RxSubscribe methods on the main thread. Fields such as filePathCallback,
 * downloadUrl, downloadMode and versionInfo carry state from the call that starts an asynchronous
 * step to the handler that finishes it. Startup services and presenters run from initData once
 * KEY_FIRST_INTER is false, or when the page calls acceptPrivateAgreement.
 */
package com.brarolia.gzhyw.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.models.Image;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mob.MobSDK;
import com.brarolia.gzhyw.R;
import com.brarolia.gzhyw.app.AMTApplication;
import com.brarolia.gzhyw.bean.PermissionInfo;
import com.brarolia.gzhyw.bean.SupportBean;
import com.brarolia.gzhyw.bean.UserInfo;
import com.brarolia.gzhyw.bean.VersionInfo;
import com.brarolia.gzhyw.common.base.BaseActivity;
import com.brarolia.gzhyw.common.base.BaseView;
import com.brarolia.gzhyw.common.dialog.UpdateDialog;
import com.brarolia.gzhyw.common.photo.PhotoPickerHelper;
import com.brarolia.gzhyw.listener.OnViewClickListener;
import com.brarolia.gzhyw.pay.PayUtils;
import com.brarolia.gzhyw.pay.WxPayHelper;
import com.brarolia.gzhyw.presenter.IndexImgPresenter;
import com.brarolia.gzhyw.presenter.SupportListPresenter;
import com.brarolia.gzhyw.presenter.VersionCheckPresenter;
import com.brarolia.gzhyw.rxbus.BaseBus;
import com.brarolia.gzhyw.rxbus.EventThread;
import com.brarolia.gzhyw.rxbus.RxBus;
import com.brarolia.gzhyw.rxbus.RxSubscribe;
import com.brarolia.gzhyw.share.ShareHelper;
import com.brarolia.gzhyw.share.ShareListener;
import com.brarolia.gzhyw.ui.widget.ProgressWebView;
import com.brarolia.gzhyw.update.ApkUpdater;
import com.brarolia.gzhyw.utils.ActivityStack;
import com.brarolia.gzhyw.utils.AppInstallUtils;
import com.brarolia.gzhyw.utils.AppVersionUtils;
import com.brarolia.gzhyw.utils.DeviceUtils;
import com.brarolia.gzhyw.utils.FileUtils;
import com.brarolia.gzhyw.utils.ImageSaver;
import com.brarolia.gzhyw.utils.PermissionRequester;
import com.brarolia.gzhyw.utils.SettingsUtils;
import com.brarolia.gzhyw.utils.SpUtils;
import com.brarolia.gzhyw.utils.StatusBarUtils;
import com.brarolia.gzhyw.utils.ToastUtils;
import com.brarolia.gzhyw.utils.WindowUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.devio.takephoto.model.TResult;

/**
 * Implements BaseView so the version, support-list and index-image presenters report back through
 * onRequestSuccess and onRequestError, told apart by their tag strings.
 */
public class WebViewActivity extends BaseActivity implements OnViewClickListener, BaseView {
    private ProgressWebView webView;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Largest number of images PhotoActivity may return; the page can change it through
     * setPhotoNum before opening a file chooser.
     */
    int photoNum = 9;
    private String homeUrl;

    /**
     * Fallback Uri handed to the file chooser when photoSelect gets an entry with an empty path;
     * set by createCameraUri.
     */
    private Uri photoUri;

    PhotoPickerHelper photoPickerHelper;
    /**
     * Pending file chooser callback from the WebView; it must be answered once, with Uris or null,
     * and is cleared after answering so a later result cannot reach a finished request.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Last finished page URL, read by onKeyDown; empty until the first onPageFinished, so no
     * root-page suffix matches before then.
     */
    private String currentPageUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    private void initServices() {
        BaseBus.config(AndroidSchedulers.mainThread(), null);
        RxBus.getDefault().register(this);
        // Each run logs the user out locally (user id "0", no user info, not logged in) until the
        // page calls loginUserInfo again.
        SpUtils.put("KEY_LOGIN_USERID", "0");
        // Setting KEY_FIRST_INTER to false makes initData call this method directly on later
        // launches instead of waiting for the page.
        SpUtils.put("KEY_FIRST_INTER", false);
        AMTApplication.setUserInfo(null);
        SpUtils.put("KEY_IS_LOGIN", false);
        SpUtils.put("KEY_VERSION", AppVersionUtils.getDisplayVersion(this));
        MobSDK.submitPolicyGrantResult(true, null);

        // Each presenter gets its tag so onRequestSuccess can tell which request a result belongs
        // to.
        versionPresenter = new VersionCheckPresenter(versionTag, this);
        versionPresenter.request();
        supportPresenter = new SupportListPresenter(supportTag, this);
        supportPresenter.request();
        indexImgPresenter = new IndexImgPresenter(indexImgTag, this);
        indexImgPresenter.request();
    }

    public void loadHomePage() {
        // Guards the case where initViews has not yet found the WebView.
        if (null == webView) {
            return;
        }
        webView.loadUrl(homeUrl);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        photoPickerHelper = new PhotoPickerHelper(this);
        photoPickerHelper.onCreate(savedInstanceState);
        // Photo helper results arrive on RxBus code 304, handled by getPhotoSuc, getPhotoFaile and
        // getPhotoCancel.
        photoPickerHelper.setRxBusCode(304);
        webView = findViewById(R.id.webview);
        WindowUtils.setup(this);
    }

    @Override
    public void initData() {
        homeUrl = "https://mall.example/h5/app/gdwa";
        // Settings and bridges must be installed before the first load, so init runs before
        // loadHomePage.
        init();
        loadHomePage();
        // KEY_FIRST_INTER defaults to true, so on first launch the services wait until the page
        // calls acceptPrivateAgreement.
        if (!(Boolean) SpUtils.get("KEY_FIRST_INTER", true)) {
            initServices();
        }
    }

    @Override
    public void onViewClick(View v, Object o) {
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void init() {
        // Configures the WebView for the web app: JavaScript and DOM storage on, wide viewport
        // with overview zoom, file URLs kept from reading other files or the network.
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            /*
             * 设置支持Js
             */
            webSettings.setJavaScriptEnabled(true);
            /*
             * 设置自适应布局
             */
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            /*
             * 设置缩放控件
             */
            webSettings.setBuiltInZoomControls(true);
            /*
             * 设置隐藏缩放控件
             */
            webSettings.setDisplayZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            /**
             * 设置WebView使用的存储API
             */
            webSettings.setDomStorageEnabled(true);
            /*
             * 设置统一的字符编码
             */
            webSettings.setDefaultTextEncodingName("UTF-8");

            webSettings.setAllowContentAccess(true);
            // 允许访问文件
            webSettings.setAllowFileAccess(true);
            // 当这个属性为true时，html中的script标签的url可以访问file协议的文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            // 当这个属性为true时，如果webview的domStorage支持，一个文件协议的页面可以从网络访问数据
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setSupportZoom(true);

            // Replaces the whole default user agent with a fixed string rather than appending to
            // it.
            webSettings.setUserAgentString("android_gzhyw");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP resources such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote WebView debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Each object appears to the page as window.<name>; its @JavascriptInterface methods run
        // on a WebView background thread, which is why methods that touch views post to
        // runOnUiThread.
        webView.addJavascriptInterface(new UpdateJsInterface(), "checkUpdate");
        webView.addJavascriptInterface(new ExitAppJsInterface(), "exitApp");
        webView.addJavascriptInterface(new DownloadImgJsInterface(), "downloadImg");
        webView.addJavascriptInterface(new OpenWxJsInterface(), "openWx");
        webView.addJavascriptInterface(new ShareImgJsInterface(), "shareImgWx");
        webView.addJavascriptInterface(new WxLoginJsInterface(), "wxLogin");
        webView.addJavascriptInterface(new WxPayJsInterface(), "wxPay");
        webView.addJavascriptInterface(new AliPayJsInterface(), "aliPay");
        webView.addJavascriptInterface(new ShopManagerJsInterface(), "openShopManager");
        webView.addJavascriptInterface(new LoginJsInterface(), "loginUserInfo");
        webView.addJavascriptInterface(new AgreementJsInterface(), "acceptPrivateAgreement");
        webView.addJavascriptInterface(new DarkStatusBarJsInterface(), "StatusBarDarkMode");
        webView.addJavascriptInterface(new LightStatusBarJsInterface(), "StatusBarLightMode");
        webView.addJavascriptInterface(new PhotoNumJsInterface(), "setPhotoNum");
        webView.addJavascriptInterface(new CheckPermissionJsInterface(), "checkPermission");
        webView.addJavascriptInterface(new RequestPermissionJsInterface(), "requestPermission");
        webView.addJavascriptInterface(new SettingJsInterface(), "openSetting");
        // The chrome client handles file inputs; the view client handles page-finish sync, SSL
        // errors and non-web links.
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.setWebViewClient(new PageViewClient());
    }

    private class PageViewClient extends WebViewClient {

        // 页面完成
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stored before the sync calls so onKeyDown can judge the page the user is on.
            currentPageUrl = url;
            // Pushes device model and app version into localStorage after every page load, so the
            // page can read them on any route.
            syncPhoneModel();
            syncAppVersion();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不加载页面
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web links load inside the WebView; returning false lets it handle them itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            try {
                // Other schemes are handed to any app that can view them; with none installed the
                // exception is swallowed and nothing opens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                // 没有可处理该链接的应用时忽略
            }
            // Returning true stops the WebView from trying to load the non-web scheme itself.
            return true;
        }
    }

    /**
     * Routes HTML file inputs to the native camera or the multi-image picker; the result comes
     * back later through photoSelect.
     */
    private class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            // Kept so photoSelect or cancelFilePathCallback can answer it when the picker
            // finishes.
            filePathCallback = callback;
            if (fileChooserParams.isCaptureEnabled()) {
                // Capture requests shoot into a timestamped PNG under the app's external cache,
                // for example temp/1700000000000.png, creating the temp folder first.
                File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".png");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri uri = Uri.fromFile(file);
                // The photo helper compresses the shot; its compressed path is what getPhotoSuc
                // passes back.
                photoPickerHelper.setMaxSize(200);
                photoPickerHelper.enableCompress();
                photoPickerHelper.takePhoto(uri);
            } else {
                // Without capture the gallery picker opens, after a fallback camera Uri is
                // prepared.
                createCameraUri();
            }
            // Returning true tells the WebView the callback is now owned here and will be
            // answered.
            return true;
        }
    }

    /**
     * Answer to the storage request made from the update dialog; versionInfo was stored by
     * onRequestSuccess before the dialog appeared.
     */
    @RxSubscribe(code = 141, observeOnThread = EventThread.MAIN)
    public void writeExternalStorage(String result) {
        if ("1".equals(result)) {  //存储权限授予
            startApkUpdate(versionInfo);
        } else { //权限被拒绝
            // The confirm dialog reports on code 301, which setPhoto turns into opening the app
            // settings.
            showConfirmDialog(301, "读写手机内部存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }

    /**
     * On denial the pending file chooser is answered with null first, so the page's file input is
     * released.
     */
    @RxSubscribe(code = 250, observeOnThread = EventThread.MAIN)
    public void camera_permission(String result) {
        if ("1".equals(result)) {  //权限授予
            openPhotoActivity();
        } else { //权限被拒绝
            cancelFilePathCallback("");
            showConfirmDialog(301, "相机跟相册权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }

    /**
     * Answer to the storage request made by downloadImg or shareImgWx; downloadUrl and
     * downloadMode were set by that call.
     */
    @RxSubscribe(code = 58, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission(String result) {
        if ("1".equals(result)) {  //存储权限授予
            downloadImage(downloadUrl);
        } else { //权限被拒绝
            showConfirmDialog(301, "存储权限被拒绝,是否去设置", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, View.GONE);
        }
    }

    /**
     * Maps the payment SDK result status sent on code 155: 9000 tells the page it succeeded, 8000
     * and 6001 show their toasts, anything else shows the failure toast.
     */
    @RxSubscribe(code = 155, observeOnThread = EventThread.MAIN)
    public void walletRecharge(String resultStatus) {
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            aliPaySuc();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtils.showRes(R.string.pay_result_loading);
        } else if (TextUtils.equals(resultStatus, "6001")) {
            ToastUtils.showRes(R.string.pay_result_cancel);
        } else {
            ToastUtils.showRes(R.string.pay_result_fail);
        }
    }

    @JavascriptInterface
    private void aliPaySuc() {
        // WebView calls must run on its UI thread; the first load defines a global function and
        // the second calls it, which then calls the page's own window.webAliPaySuc.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:function aliPaySuc() {window.webAliPaySuc();};");
                webView.loadUrl("javascript:aliPaySuc();");
            }
        });
    }

    @RxSubscribe(code = 154, observeOnThread = EventThread.MAIN)
    public void wxPay(int errCode) {
        if (errCode == 0) {
            wxPaySuc();
        } else if (errCode == -2) {
            ToastUtils.showRes(R.string.pay_result_cancel);
        } else {
            ToastUtils.showRes(R.string.pay_result_fail);
        }
    }

    @JavascriptInterface
    private void wxPaySuc() {
        // Same define-then-call pattern as aliPaySuc, ending in window.webWxPaySuc.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:function wxPaySuc() {window.webWxPaySuc();};");
                webView.loadUrl("javascript:wxPaySuc();");
            }
        });
    }

    @RxSubscribe(code = 305, observeOnThread = EventThread.MAIN)
    public void setCheckPermission(String result) {
        if ("1".equals(result)) {  //权限授予
            permissonConsent();
        } else { //权限被拒绝
            permissonDeny();
        }
    }

    @JavascriptInterface
    private void permissonConsent() {
        // Calls window.webPermissonConsent on the page through a defined global function.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:function permissonConsent() {window.webPermissonConsent();};");
                webView.loadUrl("javascript:permissonConsent();");
            }
        });
    }

    @JavascriptInterface
    private void permissonDeny() {
        // Calls window.webPermissonDeny on the page through a defined global function.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:function permissonDeny() {window.webPermissonDeny();};");
                webView.loadUrl("javascript:permissonDeny();");
            }
        });
    }

    /**
     * Writes the device model under localStorage key phone_model; the value goes inside single
     * quotes unescaped.
     */
    private void syncPhoneModel() {
        String phoneModelString = DeviceUtils.getPhoneModel();
        String javaScriptString = "javascript:(function(){var localStorage = window.localStorage;localStorage.setItem('phone_model', '" + phoneModelString + "')})()";
        String javaScriptStringNew = "window.localStorage.setItem('phone_model', '" + phoneModelString + "')";
        // From KitKat evaluateJavascript runs the script in the current page; older versions run
        // it as a javascript: URL and then reload the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javaScriptStringNew, null);
        } else {
            webView.loadUrl(javaScriptString);
            webView.reload();
        }
    }

    private void syncAppVersion() {
        // Formats the stored KEY_VERSION into the about_version string resource; before
        // initServices stores a version the empty default is used.
        String version = SettingsUtils.getString(R.string.about_version, (String) SpUtils.get("KEY_VERSION", ""));
        String javaScriptString = "javascript:(function(){var localStorage = window.localStorage;localStorage.setItem('gzhyw_version', '" + version + "')})()";
        String javaScriptStringNew = "window.localStorage.setItem('gzhyw_version', '" + version + "')";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javaScriptStringNew, null);
        } else {
            webView.loadUrl(javaScriptString);
            webView.reload();
        }
    }

    /**
     * Started by the page's update button; manualCheck makes the result handlers show the
     * up-to-date toast, which an automatic startup check stays silent about.
     */
    final class UpdateJsInterface {
        @JavascriptInterface
        public void checkUpdate() {
            manualCheck = true;
            // A new presenter replaces any earlier one and starts a fresh request under the same
            // versionTag.
            versionPresenter = new VersionCheckPresenter(versionTag, WebViewActivity.this);
            versionPresenter.request();
        }
    }

    final class ExitAppJsInterface {
        @JavascriptInterface
        public void exitApp() {
            ActivityStack.getInstance().exitApp();
        }
    }

    final class PhotoNumJsInterface {
        @JavascriptInterface
        public void setPhotoNum(int num) {
            // Read by openPhotoActivity when the next file chooser opens.
            photoNum = num;
        }
    }

    /**
     * Reports to the page, as a JSON object, whether camera, gallery and storage access are
     * granted, without asking the user.
     */
    final class CheckPermissionJsInterface {
        @JavascriptInterface
        public void checkPermission() {
            PermissionInfo info = new PermissionInfo();
            if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                info.setOpenCamera(false);
            } else {
                info.setOpenCamera(true);
            }

            // Gallery access is READ_MEDIA_IMAGES from API 33, and WRITE_EXTERNAL_STORAGE below
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                        info.setOpenGallery(true);
                    } else {
                        info.setOpenGallery(false);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        info.setOpenGallery(true);
                    } else {
                        info.setOpenGallery(false);
                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    info.setOpenGallery(true);
                } else {
                    info.setOpenGallery(false);
                }
            }

            // From API 29 storage is reported as granted without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 读取所有文件权限的特殊判断
                info.setOpenStorage(true);
            } else {
                if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    info.setOpenStorage(true);
                } else {
                    info.setOpenStorage(false);
                }
            }

            ObjectMapper objectMapper = new ObjectMapper();
            try {
                String jsonStr = objectMapper.writeValueAsString(info);
                // Jackson output is a JSON object, so it is spliced in as a JavaScript object
                // literal for window.checkPermissionCallBack.
                final String str = "javascript:function checkPermissionResult() {window.checkPermissionCallBack(" + jsonStr + ");};";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(str);
                        webView.loadUrl("javascript:checkPermissionResult();");
                    }
                });
            } catch (JsonProcessingException e) {
                // A serialisation failure is rethrown unchecked on the bridge thread.
                throw new RuntimeException(e);
            }
        }
    }

    final class RequestPermissionJsInterface {
        @JavascriptInterface
        public void requestPermission(String type) {
            if (TextUtils.equals(type, "1")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionRequester.request(WebViewActivity.this, 305, Manifest.permission.CAMERA);
                    }
                });
            } else if (TextUtils.equals(type, "2")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                PermissionRequester.request(WebViewActivity.this, 305, Manifest.permission.READ_MEDIA_IMAGES);
                            } else {
                                PermissionRequester.request(WebViewActivity.this, 305, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        } else {
                            PermissionRequester.request(WebViewActivity.this, 305, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                });
            } else if (TextUtils.equals(type, "3")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionRequester.request(WebViewActivity.this, 305, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
            }
        }
    }

    final class SettingJsInterface {
        @JavascriptInterface
        public void openSetting() {
            // Lets the page send the user to this app's system settings page, for example after a
            // denied permission.
            SettingsUtils.openAppSettings(WebViewActivity.this);
        }
    }

    final class AgreementJsInterface {
        @JavascriptInterface
        public void acceptPrivateAgreement() {
            // Starts the deferred services; it runs initServices again each time the page calls
            // it.
            initServices();
        }
    }

    final class DarkStatusBarJsInterface {
        @JavascriptInterface
        public void StatusBarDarkMode() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtils.initStatusBar(WebViewActivity.this);
                    StatusBarUtils.setStatusBarDarkMode(WebViewActivity.this, true);
                }
            });
        }
    }

    final class LightStatusBarJsInterface {
        @JavascriptInterface
        public void StatusBarLightMode() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtils.initStatusBar(WebViewActivity.this);
                    StatusBarUtils.setStatusBarDarkMode(WebViewActivity.this, false);
                }
            });
        }
    }

    final class LoginJsInterface {
        @JavascriptInterface
        public void loginUserInfo(String userInfoJson) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Malformed JSON or unknown fields make readValue throw, which is rethrown
                // unchecked and nothing is stored.
                UserInfo userInfo = objectMapper.readValue(userInfoJson, UserInfo.class);
                AMTApplication.setUserInfo(userInfo);
                SpUtils.put("KEY_TOKEN", userInfo.getToken());
                SpUtils.put("KEY_MAIN_USER_ID", userInfo.getUserId());
                SpUtils.put("KEY_IS_VIP", userInfo.getIs_vip());
                SpUtils.put("KEY_IS_DK", userInfo.getDk_is_vip());
                SpUtils.put("KEY_IS_LOGIN", true);
                SpUtils.put("KEY_LOGIN_USERID", userInfo.getUserId());
                // The user and account-change screens are closed by class first, then everything
                // except this activity.
                ActivityStack.getInstance().finishActivity(WebViewUserActivity.class);
                ActivityStack.getInstance().finishActivity(ChangeAccountActivity2.class);
                ActivityStack.getInstance().finishAllExcept(WebViewActivity.class);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    final class ShopManagerJsInterface {
        @JavascriptInterface
        public void openShopManager() {
            // Nothing opens until loginUserInfo has set a user; the user id is passed as the
            // userId extra.
            if (AMTApplication.getUserInfo() == null) return;
            Intent intent = new Intent(WebViewActivity.this, ShopManagerActivity.class);
            intent.putExtra("userId", AMTApplication.getUserInfo().getUserId());
            startActivity(intent);
        }
    }

    final class AliPayJsInterface {
        @JavascriptInterface
        public void aliPay(String payInfo) {
            // Without the payment app installed a toast is shown and no payment starts; the result
            // arrives on code 155 at walletRecharge.
            if (!AppInstallUtils.isAliPayInstalled(WebViewActivity.this)) {
                ToastUtils.showRes(R.string.install_zfb_hint);
                return;
            }
            PayUtils.aliPay(WebViewActivity.this, payInfo, 155);
        }
    }

    final class WxPayJsInterface {
        @JavascriptInterface
        public void wxPay(String payInfo) {
            // Same install check as aliPay; the helper receives the page's payment string
            // unchanged.
            if (!AppInstallUtils.isWxInstalled(WebViewActivity.this)) {
                ToastUtils.showRes(R.string.install_wx_hint);
                return;
            }
            WxPayHelper wxPayHelper = new WxPayHelper(WebViewActivity.this);
            wxPayHelper.subWXPayInfo(payInfo);
        }
    }

    final class WxLoginJsInterface {
        @JavascriptInterface
        public void wxLogin() {
            // Authorisation runs through ShareHelper; profile data reaches the page through
            // shareListener.
            loginWithPlatform(Wechat.NAME);
        }
    }

    private String wxNickname, wxHeadImg, wxOpenId;

    /**
     * A new ShareHelper is made per call, bound to the given platform and to shareListener, then
     * authorised from this activity.
     */
    private void loginWithPlatform(String platform) {
        shareManager = new ShareHelper();
        shareManager.setPlatform(platform);
        shareManager.setListener(shareListener);
        shareManager.authorize(this);
    }

    // 转义后可安全放入单引号包裹的JS字符串中
    private static String escapeJs(String value) {
        // Doubles backslashes before escaping single quotes, so the added escapes are not escaped
        // again; it's becomes it\'s, c:\x becomes c:\\x, and null becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    private ShareHelper shareManager;
    /**
     * On successful authorisation copies nickname, avatar and the unionid entry from the
     * platform's stored profile into localStorage; errors and cancel do nothing.
     */
    ShareListener shareListener = new ShareListener() {
        @Override
        public boolean onSuccess(String platform, HashMap<String, Object> data) {
            Platform platformT = ShareSDK.getPlatform(platform);
            if (platformT != null) {
                // Concatenating with "" turns a missing entry into the text null instead of a null
                // reference.
                wxNickname = platformT.getDb().get("nickname") + "";
                wxHeadImg = platformT.getDb().get("icon") + "";
                wxOpenId = platformT.getDb().get("unionid");
                // Values are escaped because they are placed inside single-quoted JavaScript
                // strings.
                String javaScriptString = "javascript:(function(){var localStorage = window.localStorage;localStorage.setItem('wx_nickname', '" + escapeJs(wxNickname) + "');localStorage.setItem('wx_headimg', '" + escapeJs(wxHeadImg) + "');localStorage.setItem('wx_openid', '" + escapeJs(wxOpenId) + "');" + "})()";
                String javaScriptStringNew = "window.localStorage.setItem('wx_nickname', '" + escapeJs(wxNickname) + "');window.localStorage.setItem('wx_headimg', '" + escapeJs(wxHeadImg) + "');" + "window.localStorage.setItem('wx_openid', '" + escapeJs(wxOpenId) + "');";
                // Same KitKat split as syncPhoneModel: evaluate in place, or load a javascript:
                // URL and reload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(javaScriptStringNew, null);
                } else {
                    webView.loadUrl(javaScriptString);
                    webView.reload();

                }
            }
            return false;
        }

        @Override
        public boolean onError() {
            return false;
        }

        @Override
        public boolean onCancel() {
            return false;
        }
    };

    final class OpenWxJsInterface {
        @JavascriptInterface
        public void openWx() {
            // Without the app installed a toast is shown; otherwise its launcher activity is
            // started in a new task as a plain app launch.
            if (!AppInstallUtils.isWxInstalled(WebViewActivity.this)) {
                ToastUtils.showRes(R.string.install_wx_hint);
                return;
            }
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }
    }

    /**
     * URL of the image to fetch, kept so write_neicun_permission can start the download after a
     * storage grant.
     */
    String downloadUrl;

    /**
     * 0 saves to the album and reports success to the page; 1 saves and also passes a decoded
     * bitmap to ImageSaver.
     */
    int downloadMode = 0;

    final class ShareImgJsInterface {
        @JavascriptInterface
        public void shareImgWx(final String url) {
            // Mode 1 marks the download as meant for sharing; the field is read when the file
            // arrives, so a later call changes the mode of an earlier pending download.
            downloadUrl = url;
            downloadMode = 1;

            // From API 29 the download starts directly; below it storage is requested first on
            // code 58.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadImage(url);
            } else {
                PermissionRequester.request(WebViewActivity.this, 58, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    final class DownloadImgJsInterface {
        @JavascriptInterface
        public void downloadImg(final String url) {
            downloadMode = 0;
            downloadUrl = url;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadImage(url);
            } else {
                PermissionRequester.request(WebViewActivity.this, 58, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        }
    }

    private void downloadImage(final String url) {
        // Downloads the image on an io thread with Glide and handles the file on a new thread, not
        // the UI thread; the page hears back through downloadSuc or downloadFail.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                try {
                    // get() blocks until Glide has the file in its cache, at full size.
                    File file = Glide.with(WebViewActivity.this)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    emitter.onNext(file);
                } catch (Exception e) {
                    // On failure the page is told and the stream completes without emitting, so
                    // the success consumer never runs.
                    if (downloadMode == 0) {
                        downloadFail();
                    } else {
                        downloadFail();
                    }
                    e.printStackTrace();
                    //下载失败时也要发送一次完成事件
                    emitter.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // Copies the cached file into the album, then reads downloadMode to decide
                        // what else to do.
                        FileUtils.saveToAlbum(WebViewActivity.this, file);
                        if (downloadMode != 0) {
                            // Share mode decodes the file into a bitmap for ImageSaver; its
                            // callback ignores the result.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            new ImageSaver(new ImageSaver.ImageSaveCallback() {
                                @Override
                                public void onResult(int code, Object data) {
                                }
                            }, WebViewActivity.this).save(bitmap);
                        }
                        if (downloadMode == 0) {
                            downloadSuc();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        downloadFail();
                    }
                });
    }

    @JavascriptInterface
    private void downloadSuc() {
        // Calls window.webDownloadSuc through a defined global function.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:function downloadSuc() {window.webDownloadSuc();};");
                webView.loadUrl("javascript:downloadSuc();");
            }
        });
    }

    @JavascriptInterface
    private void downloadFail() {
        // Calls window.webDownloadFail through a defined global function.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:function downloadFail() {window.webDownloadFail();};");
                webView.loadUrl("javascript:downloadFail();");
            }
        });
    }

    @Override
    public void onRetry() {

    }

    // 创建拍照的uri
    private void createCameraUri() {
        // Builds a .jpg in the external storage root named by the thread's CPU time in
        // milliseconds; only the Uri is kept, no file is created here.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        photoUri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".h5.fileprovider", file);
        }
        openPhotoActivity();
    }

    /**
     * PhotoActivity receives the limit and posts the selected images on RxBus code 17, which
     * reaches photoSelect.
     */
    public void openPhotoActivity() {
        Intent i = new Intent(this, PhotoActivity.class);
        i.putExtra("num", photoNum);
        i.putExtra("rxBusCode", 17);
        startActivity(i);
    }

    @RxSubscribe(code = 17, observeOnThread = EventThread.MAIN)
    public void photoSelect(ArrayList<Image> photoList) {
        // One Uri per selected image; an entry with an empty path drops the whole selection, and
        // photoUri is sent instead.
        Uri[] uris = new Uri[photoList.size()];
        for (int i = 0; i < photoList.size(); i++) {
            if (TextUtils.isEmpty(photoList.get(i).path)) {
                uris = null;
                break;
            } else {
                uris[i] = Uri.fromFile(new File(photoList.get(i).path));
            }
        }
        // Returns without answering when no chooser is waiting, for example after
        // cancelFilePathCallback.
        if (null == filePathCallback) return;

        if (uris != null) {
            filePathCallback.onReceiveValue(uris);
        } else {
            // Fallback for the empty-path case, for example {photoUri} as a one-element array.
            filePathCallback.onReceiveValue(new Uri[]{photoUri});
        }
        // Cleared so the same callback is never answered twice.
        filePathCallback = null;
    }

    @RxSubscribe(code = 304, observeOnThread = EventThread.MAIN)
    public void getPhotoSuc(TResult result) {
        ArrayList<Image> imagePath = new ArrayList<>();
        // Wraps the compressed camera file in a single Image, so camera and gallery results share
        // photoSelect.
        imagePath.add(new Image(1L, "pz", result.getImage().getCompressPath(), true));
        photoSelect(imagePath);
    }

    @RxSubscribe(code = 304, observeOnThread = EventThread.MAIN)
    public void getPhotoFaile(String msg) {
        // Helper failures show the message as a toast; the file chooser stays pending.
        ToastUtils.show(msg);
    }

    @RxSubscribe(code = 304, observeOnThread = EventThread.MAIN)
    public void getPhotoCancel(int num) {
        // Camera cancelled: the page's file input is answered with null.
        cancelFilePathCallback("");
    }

    /**
     * Confirm button of the dialogs opened with code 301 after a permission denial; goes to this
     * app's settings.
     */
    @RxSubscribe(code = 301, observeOnThread = EventThread.MAIN)
    public void setPhoto(String isCamera) {
        SettingsUtils.openAppSettings(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back has three cases: on a root route the user must press twice within 2 seconds to
        // leave; elsewhere the WebView goes back if it can; otherwise the same double press
        // applies.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // Root routes are matched by URL suffix, for example a URL ending in my/index.
        if (currentPageUrl.endsWith("/#/") || currentPageUrl.endsWith("merchant/index") || currentPageUrl.endsWith("dynamic/index") || currentPageUrl.endsWith("attention/index") || currentPageUrl.endsWith("my/index") || currentPageUrl.endsWith("welfare/index") || currentPageUrl.endsWith("login/login")) {
            // Example: first press at 10000 ms with last press 0 shows the hint; a press at 11500
            // ms is 1500 ms later, so finishAll runs.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showRes(R.string.double_click_exit_hint);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            ActivityStack.getInstance().finishAll();
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {//这是按返回键的动作
            webView.goBack();
            return true;
        }
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showRes(R.string.double_click_exit_hint);
            lastBackPressTime = System.currentTimeMillis();
            return true;
        }
        // Closes every activity in the stack before letting the default back handling run.
        ActivityStack.getInstance().finishAll();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // photoPickerHelper was started from this activity, so it gets its saved state, results
        // and permission answers before the base class.
        photoPickerHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoPickerHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        photoPickerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @RxSubscribe(code = 302, observeOnThread = EventThread.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void setStorage(String isCamera) {
        Intent intent = new Intent();
        // Opens the system page for all-files access; the annotation limits it to API 30 and
        // above.
        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivity(intent);
    }

    @RxSubscribe(code = 303, observeOnThread = EventThread.MAIN)
    public void showNoStorage(String str) {
        // The dialog reports on code 302, which setStorage turns into the all-files access page.
        showConfirmDialog(302, "本应用需要获取访问所有文件权限，请给予此权限，否则无法使用本应用", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2", true, View.GONE);
    }

    @RxSubscribe(code = 297, observeOnThread = EventThread.MAIN)
    public void changeAccount(String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type is placed without quotes, so a value such as 2 reaches window.changeAccount
                // as the number 2.
                webView.loadUrl("javascript:function changeAccountApp() {window.changeAccount(" + type + ");};");
                webView.loadUrl("javascript:changeAccountApp();");
            }
        });
    }

    @RxSubscribe(code = 296, observeOnThread = EventThread.MAIN)
    private void cancelFilePathCallback(String msg) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no RxBus event reaches this activity while the WebView is torn
        // down.
        RxBus.getDefault().unregister(this);
        if (webView != null) {
            // The WebView is detached from its parent before destroy, which is then the last call
            // on it.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onTextResult(String text) {

    }

    @Override
    public void onMessageResult(String message) {
    }

    /**
     * 更新
     */
    String versionTag = "versionUpdate";
    /**
     * Presenter for the current version request; replaced on each manual check.
     */
    VersionCheckPresenter versionPresenter;
    /**
     * Latest version data, kept for startApkUpdate, which runs after the dialog or the storage
     * grant.
     */
    VersionInfo versionInfo;
    private UpdateDialog updateDialog;
    /**
     * True once the page asks for an update check; only then do no-update outcomes show a toast.
     */
    boolean manualCheck = false;

    /**
     * Tags that tell each presenter's results apart in onRequestSuccess.
     */
    String supportTag = "SupportListPresenter";
    SupportListPresenter supportPresenter;

    String indexImgTag = "IndexImgPresenter";
    IndexImgPresenter indexImgPresenter;

    @Override
    public void onRequestSuccess(String tag, Object object) {
        // Version result: strips dots and compares the numbers, for example local 1.2.3 gives 123
        // and server 1.2.4 gives 124, so 123 < 124 offers an update.
        if (TextUtils.equals(versionTag, tag)) {
            versionInfo = (VersionInfo) object;
            String localVersion = AppVersionUtils.getVersionName(this);
            localVersion = localVersion.replaceAll("\\.", "");
            String nV = versionInfo.getNewversion().replaceAll("\\.", "");
            // An empty server version means no update; a manual check shows the up-to-date toast.
            if (TextUtils.isEmpty(nV)) {
                if (manualCheck) {
                    ToastUtils.show("已经是最新版本");
                }
            } else {
                // The dotless server version is stored before comparing.
                SpUtils.put("KEY_SERVICE_VERSION", nV);
                // Integer.parseInt throws if anything but digits is left after removing dots.
                if (Integer.parseInt(localVersion) < Integer.parseInt(nV)) {
                    if (null != versionInfo) {
                        // Update type "0" is treated like no update.
                        if ("0".equals(versionInfo.getUpdtype())) {
                            if (manualCheck) {
                                ToastUtils.show("已经是最新版本");
                            }
                        } else {
                            // Only a URL ending in .apk opens the update dialog; any other URL
                            // counts as no update.
                            if (versionInfo.getUpdurl().endsWith(".apk")) {
                                updateDialog = new UpdateDialog(this, versionInfo.getUpdtype(), versionInfo.getUpdinfo(), versionInfo.getUpdtype());
                                updateDialog.setOnViewClickListener(new OnViewClickListener() {
                                    @Override
                                    public void onViewClick(View v, Object o) {
                                        switch (v.getId()) {
                                            case R.id.tv_ok:
                                                // The dialog's OK button downloads directly from API
                                                // 29; below it storage is requested on code 141, and
                                                // writeExternalStorage starts the download.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    startApkUpdate(versionInfo);
                                                } else {
                                                    PermissionRequester.request(WebViewActivity.this, 141, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                }
                                                break;
                                        }
                                    }
                                });
                                // prepare is called before show.
                                updateDialog.prepare();
                                updateDialog.show();
                            } else {
                                if (manualCheck) {
                                    ToastUtils.show("已经是最新版本");
                                }
                            }
                        }
                    } else {
                        if (manualCheck) {
                            ToastUtils.show("已经是最新版本");
                        }
                    }
                } else {
                    if (manualCheck) {
                        ToastUtils.show("已经是最新版本");
                    }
                }
            }
        } else if (TextUtils.equals(supportTag, tag)) {
            // Support list: processed only with at least four entries; each entry is matched by
            // name and its content and image URL stored under fixed preference keys.
            List<SupportBean> supportBeanList = (List<SupportBean>) object;
            if (null != supportBeanList && supportBeanList.size() >= 4) {
                for (int i = 0; i < supportBeanList.size(); i++) {
                    // The first group matches by substring, the others by exact name; an entry
                    // matching none is skipped.
                    if (supportBeanList.get(i).getService_name().contains("天无理由")) {
                        SpUtils.put("KEY_SEVEN_CONTENT", supportBeanList.get(i).getService_content() + "");
                        SpUtils.put("KEY_SEVEN_IMG", supportBeanList.get(i).getService_img_url() + "");
                    } else if (TextUtils.equals("支持换码", supportBeanList.get(i).getService_name())) {
                        SpUtils.put("KEY_HUANMA_CONTENT", supportBeanList.get(i).getService_content() + "");
                        SpUtils.put("KEY_HUANMA_IMG", supportBeanList.get(i).getService_img_url() + "");
                    } else if (TextUtils.equals("支持换款", supportBeanList.get(i).getService_name())) {
                        SpUtils.put("KEY_HUANKUAN_CONTENT", supportBeanList.get(i).getService_content() + "");
                        SpUtils.put("KEY_HUANKUAN_IMG", supportBeanList.get(i).getService_img_url() + "");
                    } else if (TextUtils.equals("实名认证", supportBeanList.get(i).getService_name())) {
                        SpUtils.put("KEY_AUTH_IMG", supportBeanList.get(i).getService_img_url() + "");
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(String tag, String code, String msg) {
        // Nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            // Version errors are silent on automatic checks and show the up-to-date toast on
            // manual ones; other tags show the error message.
            if (TextUtils.equals(versionTag, tag)) {
                if (manualCheck) {
                    ToastUtils.show("已经是最新版本");
                }
            } else {
                showToast(msg);
            }
        }
    }

    private void startApkUpdate(final VersionInfo update) {
        // Hands the update URL to ApkUpdater, which downloads from this activity.
        ApkUpdater.startDownload(this, update.getUpdurl());
    }
}
