/*
 * Tests WebViewActivity under Robolectric against a loopback HTTP server whose base URL is passed
 * in the gzhyw.api system property. The server answers from served and logs paths in requests.
 * Each test builds the activity with start, then acts as the page would: it calls bridge objects
 * by name through js or posts RxBus codes. It reads results back from the WebView shadow, the
 * latest toast, started intents, dialogs and preferences. Background work is awaited with waitFor.
 * setUp clears static state, such as LoadRecorder.urls and FileProvider's root cache, because it
 * outlives a single test.
 */
package com.brarolia.gzhyw.ui.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.*;

import androidx.core.content.FileProvider;

import com.alipay.sdk.app.PayTask;
import com.brarolia.gzhyw.R;
import com.brarolia.gzhyw.app.AMTApplication;
import com.brarolia.gzhyw.rxbus.*;
import com.brarolia.gzhyw.utils.SpUtils;
import com.brarolia.gzhyw.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.devio.takephoto.model.TResult;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.LoadRecorder.class)
public class WebViewActivityTest {
    /**
     * Response bodies keyed by request path; any path missing here gets a 404 with no body. The
     * server thread reads it while tests write it.
     */
    final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Every requested path in arrival order, 404s included, written on the server thread; tests
     * count it to see which API calls ran.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    HttpServer server;
    ActivityController<WebViewActivity> controller;
    WebViewActivity activity;
    WebView view;
    ShadowWebView web;
    /**
     * The value the activity handed to the file chooser callback; null means a cancel or refusal.
     */
    Uri[] chosen;
    /**
     * Set once the callback ran, which tells a null answer apart from no answer at all.
     */
    boolean answered;

    /** Keeps every URL the WebView loads, where ShadowWebView keeps the last, and whether debugging is on. */
    @Implements(WebView.class)
    public static class LoadRecorder extends ShadowWebView {
        /**
         * Static, so URLs loaded by every WebView in a test land in one list.
         */
        static final List<String> urls = new CopyOnWriteArrayList<>();
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling the parent keeps getLastLoadedUrl working, which page() relies on.
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() throws Exception {
        LoadRecorder.urls.clear();
        // Port 0 lets the OS pick a free port; url() reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 sends the headers with no body, as HttpServer defines it.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        // The API base URL for the app; the paths served below sit under it.
        System.setProperty("gzhyw.api", url("/api/"));
        // Defaults for the three calls made once the agreement is accepted: an empty newversion,
        // an empty support list and an empty image object. Tests that wait for requests.size() ==
        // 3 count these.
        serve("/api/app/version", "{'newversion':''}");
        serve("/api/goods/support_list", "[]");
        serve("/api/index/img", "{}");
        // FileProvider caches its roots, and each test has other folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Skips activities a test already destroyed; controller stays null when a test never
        // called start.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Lets JSON be written with single quotes, so {'a':'1'} is served as {"a":"1"}. A value
     * therefore cannot hold a literal single quote.
     */
    void serve(String path, String json) {
        served.put(path, json.replace('\'', '"').getBytes());
    }

    /**
     * With agreed true, KEY_FIRST_INTER is stored as false first, which the tests treat as the
     * agreement being already accepted. setup then drives the activity to visible.
     */
    void start(boolean agreed) {
        if (agreed) SpUtils.put("KEY_FIRST_INTER", false);
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.webview);
        web = shadowOf(view);
    }

    /** Calls a JS object the way the page does: by its name. */
    void js(String name, Object... args) throws Exception {
        // Methods named like the interface itself are invoked with args; if none exists, nothing
        // is called.
        Object bridge = web.getJavascriptInterface(name);
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                // Lets bridge classes that are not public be called.
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        // Idles so work the bridge posted to the main thread is done before the caller checks.
        idle();
    }

    void idle() {
        // Runs every task queued on the main looper, including the toasts ToastUtils posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 10 s, idling before each check so results posted from
        // background work land; fails with timed out otherwise.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.call()) return;
        }
        fail("timed out");
    }

    /**
     * Idles first because ToastUtils posts toasts to the main looper.
     */
    String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The activity reports results by loading javascript: URLs, for example
     * javascript:downloadSuc();, so this is where most answers show.
     */
    String page() {
        return web.getLastLoadedUrl();
    }

    /**
     * Searches every loaded URL, for calls that a later load has pushed out of page().
     */
    boolean pageGot(String text) {
        return LoadRecorder.urls.stream().anyMatch(url -> url.contains(text));
    }

    /**
     * Takes the next started intent off the application's queue, so each call returns a newer one,
     * or null once none is left.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The latest dialog must be an AlertDialog.
     */
    void clickDialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The same public Pictures folder that FileUtils.newAlbumFile writes to.
     */
    File album() {
        return android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
    }

    /**
     * Opens the activity's file chooser the way a page would, for images with multiple selection;
     * capture selects the camera path.
     */
    void choose(boolean capture) {
        // Reset so each choose can tell a fresh null answer from an earlier one.
        answered = false;
        web.getWebChromeClient().onShowFileChooser(view, value -> {
            chosen = value;
            answered = true;
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
    }

    /**
     * Starts a camera choose, checks that a capture intent was started for result, and writes an
     * 800x600 PNG to its EXTRA_OUTPUT URI. The intent is returned so the caller can deliver a
     * result for it.
     */
    IntentForResult capture() throws Exception {
        choose(true);
        // Callers grant CAMERA first; without it the chooser requests the permission instead, as
        // the lifecycle test shows.
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return capture;
    }

    /**
     * Builds a gallery result with two cache files as ClipData items: 1.jpg holding byte 1 and
     * 2.jpg holding byte 2.
     */
    Intent twoImages() throws Exception {
        Intent data = new Intent();
        for (byte i = 1; i <= 2; i++) {
            File image = Files.write(new File(app.getCacheDir(), i + ".jpg").toPath(), new byte[]{i}).toFile();
            // The first item creates the ClipData, and later ones are added to it.
            if (i == 1) data.setClipData(ClipData.newRawUri("", Uri.fromFile(image)));
            else data.getClipData().addItem(new ClipData.Item(Uri.fromFile(image)));
        }
        return data;
    }

    /**
     * Runs PhotoActivity from the intent the main activity started, feeds resultCode and data to
     * the picker it launched, and checks that PhotoActivity finished.
     */
    void pick(int resultCode, Intent data) {
        // The next started intent must be the PhotoActivity one, so a choose(false) must come
        // first.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, started()).setup().get();
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, resultCode, data);
        idle();
        assertTrue(photo.isFinishing());
    }

    /**
     * Without the agreement, the home page loads with the custom user agent, debugging off and all
     * 17 bridges registered, yet no API request goes out.
     */
    @Test
    public void firstStartLoadsHomeWithBridgesAndStartsNoServices() throws Exception {
        start(false);
        assertEquals("https://mall.example/h5/app/gdwa", page());
        assertEquals("android_gzhyw", view.getSettings().getUserAgentString());
        assertFalse(LoadRecorder.debugging);
        for (String name : new String[]{"checkUpdate", "exitApp", "downloadImg", "openWx", "shareImgWx", "wxLogin", "wxPay", "aliPay",
                "openShopManager", "loginUserInfo", "acceptPrivateAgreement", "StatusBarDarkMode", "StatusBarLightMode", "setPhotoNum",
                "checkPermission", "requestPermission", "openSetting"}) {
            assertNotNull(name, web.getJavascriptInterface(name));
        }
        // Gives any background request time to reach the server before asserting that none did.
        Thread.sleep(300);
        idle();
        assertTrue(requests.isEmpty());
    }

    @Test
    public void agreementStartsServicesAndLaterStartsDoAtOnce() throws Exception {
        start(false);
        js("acceptPrivateAgreement");
        assertEquals(false, SpUtils.get("KEY_FIRST_INTER", true));
        assertEquals("V1.0.0", SpUtils.get("KEY_VERSION", ""));
        assertTrue(com.mob.MobSDK.isPolicyGranted());
        waitFor(() -> requests.containsAll(List.of("/api/app/version", "/api/goods/support_list", "/api/index/img")));
        controller.pause().stop().destroy();
        requests.clear();
        // Here false only skips presetting the flag; the value stored by the first run remains.
        start(false);
        waitFor(() -> requests.size() == 3);
    }

    @Test
    public void pageFinishedWritesVersionAndOnlyWebLinksStay() throws Exception {
        start(true);
        WebViewClient client = web.getWebViewClient();
        client.onPageFinished(view, "https://mall.example/h5/app/gdwa/#/");
        // The version text reaches the page through evaluateJavascript into localStorage.
        assertEquals("window.localStorage.setItem('gzhyw_version', '版本号：V1.0.0')", web.getLastEvaluatedJavascript());
        // Web links stay in the WebView, while other schemes are handed to the system as an intent
        // with the same data.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://mall.example/x"));
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/business"));
        assertEquals("weixin://dl/business", started().getDataString());
        boolean[] cancelled = {false};
        // Any SSL error must cancel the load; a null error object is passed.
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void newerVersionShowsDialogWhoseOkInstallsTheDownloadedApk() throws Exception {
        served.put("/app.apk", "APK".getBytes());
        serve("/api/app/version", "{'newversion':'1.0.1','updtype':'1','updinfo':'修复','updurl':'" + url("/app.apk") + "'}");
        start(true);
        // The version check runs in the background, so the test waits for the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", started().getType());
        assertEquals("APK", new String(Files.readAllBytes(new File(activity.getExternalFilesDir("Download"), "update.apk").toPath())));
    }

    @Test
    public void manualCheckWithAFailedRequestOrNothingNewerSaysLatest() throws Exception {
        served.remove("/api/app/version");
        start(true);
        // Waits for startup's three requests so their effects don't mix with the manual check.
        waitFor(() -> requests.size() == 3);
        js("checkUpdate");
        waitFor(() -> "已经是最新版本".equals(toast()));
        // Clears toasts so the second wait can't match the first message.
        ShadowToast.reset();
        serve("/api/app/version", "{'newversion':'1.0.0','updtype':'1','updurl':'x.apk'}");
        js("checkUpdate");
        waitFor(() -> "已经是最新版本".equals(toast()));
    }

    @Test
    public void supportListIsStored() throws Exception {
        serve("/api/goods/support_list", "[{'service_name':'7天无理由','service_img_url':'i7'},{'service_name':'支持换码','service_content':'cm'},"
                + "{'service_name':'支持换款','service_content':'ck'},{'service_name':'实名认证','service_img_url':'ia','extra':1}]");
        start(true);
        // The list is handled in the background, so the test waits for one stored value before
        // checking the rest.
        waitFor(() -> "ia".equals(SpUtils.get("KEY_AUTH_IMG", "")));
        assertEquals("i7", SpUtils.get("KEY_SEVEN_IMG", ""));
        assertEquals("cm", SpUtils.get("KEY_HUANMA_CONTENT", ""));
        assertEquals("ck", SpUtils.get("KEY_HUANKUAN_CONTENT", ""));
    }

    @Test
    public void failedIndexImageRequestShowsItsMessage() throws Exception {
        served.remove("/api/index/img");
        start(true);
        waitFor(() -> "网络请求失败：HTTP 404".equals(toast()));
    }

    @Test
    public void exitAppFinishesAllAndEndsTheProcess() throws Exception {
        start(true);
        js("exitApp");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backKeyGoesBackOrExitsOnSecondPressAtRoot() throws Exception {
        start(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        web.getWebViewClient().onPageFinished(view, "https://mall.example/h5/app/gdwa/#/goods");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, web.getGoBackInvocations());
        web.getWebViewClient().onPageFinished(view, "https://mall.example/h5/app/gdwa/#/");
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, back));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadImgSavesToAlbumOrTellsThePageItFailed() throws Exception {
        served.put("/pic.png", new byte[]{1, 2, 3});
        start(true);
        js("downloadImg", url("/pic.png"));
        waitFor(() -> "javascript:downloadSuc();".equals(page()));
        // Expects the album to hold only this download.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(album().listFiles()[0].toPath()));
        js("downloadImg", url("/missing.png"));
        waitFor(() -> "javascript:downloadFail();".equals(page()));
    }

    @Test
    public void shareImgSavesTheCopyAndTheBitmap() throws Exception {
        served.put("/pic.png", new byte[]{1, 2, 3});
        start(true);
        js("shareImgWx", url("/pic.png"));
        waitFor(() -> album().listFiles() != null && album().listFiles().length == 2);
    }

    @Test
    public void openWxStartsWeChatOrAsksToInstallIt() throws Exception {
        start(true);
        js("openWx");
        assertEquals("请先安装微信", toast());
        shadowOf(app.getPackageManager()).addPackage("com.tencent.mm");
        js("openWx");
        assertEquals("com.tencent.mm.ui.LauncherUI", started().getComponent().getClassName());
    }

    @Test
    public void wxLoginPutsTheEscapedUserIntoLocalStorage() throws Exception {
        start(true);
        js("acceptPrivateAgreement");
        PlatformDb db = ShareSDK.getPlatform(Wechat.NAME).getDb();
        db.put("nickname", "O'Neil");
        db.put("icon", "http://img/1.png");
        // The page's wx_openid is expected to carry this unionid.
        db.put("unionid", "u1");
        js("wxLogin");
        assertEquals("window.localStorage.setItem('wx_nickname', 'O\\'Neil');window.localStorage.setItem('wx_headimg', 'http://img/1.png');"
                + "window.localStorage.setItem('wx_openid', 'u1');", web.getLastEvaluatedJavascript());
    }

    @Test
    public void wxPayNeedsWeChatAndItsAnswerReachesThePage() throws Exception {
        start(true);
        js("wxPay", "{}");
        assertEquals("请先安装微信", toast());
        for (int errCode : new int[]{-2, 0}) {
            // WeChat answers through its SDK's own channel
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            // Builds the message the SDK sends, aimed at WXPayEntryActivity, so send starts that
            // activity.
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.targetPkgName = app.getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            MMessageActV2.send(app, args);
            // Runs the started intent with the token extra added, as the SDK's receiving side
            // reads it.
            Robolectric.buildActivity(WXPayEntryActivity.class, started().putExtra("wx_token_key", "com.tencent.mm.openapi.token")).setup();
            idle();
        }
        assertEquals("支付已取消", toast());
        assertEquals("javascript:wxPaySuc();", page());
    }

    @Test
    public void aliPayNeedsAlipayAndItsStatusReachesThePage() throws Exception {
        start(true);
        js("aliPay", "order");
        assertEquals("请先安装支付宝", toast());
        shadowOf(app.getPackageManager()).addPackage("com.eg.android.AlipayGphone");
        js("aliPay", "order");
        waitFor(() -> "支付已取消".equals(toast()));
        try {
            PayTask.setResultStatus("9000");
            js("aliPay", "order");
            waitFor(() -> "javascript:aliPaySuc();".equals(page()));
        } finally {
            // Restored even on failure, since the status is static and later tests rely on 6001.
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void loginInfoIsKeptAndOtherScreensClose() throws Exception {
        start(true);
        WebViewUserActivity user = Robolectric.buildActivity(WebViewUserActivity.class).setup().get();
        ChangeAccountActivity2 change = Robolectric.buildActivity(ChangeAccountActivity2.class).setup().get();
        js("loginUserInfo", "{\"token\":\"t1\",\"userId\":\"42\",\"is_vip\":\"1\",\"nick\":\"n\"}");
        assertEquals("42", AMTApplication.getUserInfo().getUserId());
        assertEquals("t1", SpUtils.get("KEY_TOKEN", ""));
        assertEquals("42", SpUtils.get("KEY_LOGIN_USERID", ""));
        assertEquals(true, SpUtils.get("KEY_IS_LOGIN", false));
        assertTrue(user.isFinishing() && change.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shopManagerOpensForTheLoggedInUser() throws Exception {
        start(true);
        js("openShopManager");
        assertNull(started());
        js("loginUserInfo", "{\"userId\":\"42\"}");
        js("openShopManager");
        ShopManagerActivity shop = Robolectric.buildActivity(ShopManagerActivity.class, started()).setup().get();
        assertTrue(shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("userId=42"));
    }

    @Test
    public void statusBarIconsFollowThePage() throws Exception {
        start(true);
        View decor = activity.getWindow().getDecorView();
        js("StatusBarDarkMode");
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        js("StatusBarLightMode");
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void photoNumLimitsTheGalleryPicker() throws Exception {
        start(true);
        js("setPhotoNum", 1);
        choose(false);
        pick(RESULT_OK, twoImages());
        assertEquals(1, chosen.length);
    }

    @Test
    public void checkPermissionTellsThePageWhatIsGranted() throws Exception {
        start(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        js("checkPermission");
        // pageGot is needed because the later checkPermissionResult load replaces the callback
        // URL.
        assertTrue(pageGot("window.checkPermissionCallBack({\"openCamera\":true,\"openGallery\":false,\"openStorage\":true})"));
        assertEquals("javascript:checkPermissionResult();", page());
    }

    @Test
    public void requestPermissionAnswersThePage() throws Exception {
        start(true);
        js("requestPermission", "1");
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(305, request.requestCode);
        // -1 is PERMISSION_DENIED.
        activity.onRequestPermissionsResult(305, request.requestedPermissions, new int[]{-1});
        idle();
        assertEquals("javascript:permissonDeny();", page());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        js("requestPermission", "1");
        assertEquals("javascript:permissonConsent();", page());
    }

    @Test
    public void settingsOpenFromThePageAndTheStorageDialog() throws Exception {
        start(true);
        js("openSetting");
        Intent intent = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.brarolia.gzhyw", intent.getDataString());
        RxBus.getDefault().post(303, "2");
        idle();
        clickDialogOk();
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, started().getAction());
    }

    @Test
    public void cameraPhotoIsCompressedForThePageAndACancelGivesNull() throws Exception {
        start(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(capture().intent, RESULT_OK, null);
        idle();
        File photo = new File(chosen[0].getPath());
        assertTrue(photo.getName().startsWith("compress_") && photo.length() > 0 && photo.length() <= 200 * 1024);
        shadowOf(activity).receiveResult(capture().intent, RESULT_CANCELED, null);
        idle();
        assertTrue(answered);
        assertNull(chosen);
    }

    @Test
    public void galleryPicksReachThePageAndCancelsOrRefusalsGiveNull() throws Exception {
        start(true);
        choose(false);
        pick(RESULT_OK, twoImages());
        assertEquals(2, chosen.length);
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(new File(chosen[1].getPath()).toPath()));

        choose(false);
        pick(RESULT_CANCELED, null);
        assertTrue(answered);
        assertNull(chosen);

        RxBus.getDefault().post(250, "1");
        idle();
        assertEquals(PhotoActivity.class.getName(), started().getComponent().getClassName());
        choose(false);
        // Discards the intent this choose started, so the settings check below reads the dialog's
        // intent.
        started();
        RxBus.getDefault().post(250, "0");
        idle();
        assertTrue(answered);
        assertNull(chosen);
        clickDialogOk();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
    }

    @Test
    public void changeAccountReachesThePage() throws Exception {
        start(true);
        RxBus.getDefault().post(297, "2");
        idle();
        assertTrue(pageGot("window.changeAccount(2)"));
        assertEquals("javascript:changeAccountApp();", page());
    }

    @Test
    public void lifecycleReachesThePhotoHelperAndDestroyReleasesAll() throws Exception {
        start(true);
        choose(true);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals("相机权限被拒绝", toast());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        IntentForResult capture = capture();
        // recreate builds a new activity instance, so the result goes to one that never started
        // the capture.
        controller.recreate();
        activity = controller.get();
        List<TResult> taken = new ArrayList<>();
        // Listens on code 304 for the photo result.
        RxBus.getDefault().register(new Object() {
            @RxSubscribe(code = 304)
            void photo(TResult result) {
                taken.add(result);
            }
        });
        activity.onActivityResult(capture.requestCode, RESULT_OK, null);
        idle();
        assertEquals(new File(activity.getExternalCacheDir(), "temp").listFiles()[0].getPath(), taken.get(0).getImage().getCompressPath());

        // Reads the shadow again because the recreated activity has a new WebView.
        web = shadowOf((WebView) activity.findViewById(R.id.webview));
        controller.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
        RxBus.getDefault().post(297, "1");
        idle();
        // The destroyed activity must no longer react to code 297.
        assertNotEquals("javascript:changeAccountApp();", page());
    }
}
