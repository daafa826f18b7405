/*
 * Runs the launcher activity under Robolectric against a local backend that TestSupport starts,
 * driving it as a user would. Each test launches MyActivity, with or without a stored consent. It
 * then runs the main looper until the page's loginSuccess call before checking consent, re-login,
 * payment through the JY SDK and the backend, role reports, logout with reload, and the exit path.
 * Taps go through TestSupport.tap so the fast-click throttle lets them through.
 */
package com.silangjiuyou.djsd;

import static com.syvador.game.jy_sdk.TestSupport.tap;
import static com.syvador.game.jy_sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.syvador.game.jy_sdk.R;
import com.syvador.game.jy_sdk.TestSupport;
import com.syvador.game.jy_sdk.callback.SLResponseCallback;
import com.syvador.game.jy_sdk.jy.SLJYSDK;
import com.syvador.game.jy_sdk.sdk.SLSDKConfig;
import com.syvador.game.jy_sdk.utils.SLUIManager;
import com.wellavan.sdk.SDKFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    /**
     * The page address that the adapter's GetUrl must return and that init loads into the WebView.
     */
    private static final String GAME_URL = "http://127.0.0.1:18761/game/index.html";

    /**
     * Filled by orderReceiver, one entry per order the JY SDK starts. The pay test counts the
     * entries to tell whether a refused order reached payment.
     */
    private final List<String> orders = new ArrayList<>();
    private final List<JSONObject> payResults = new ArrayList<>();
    private final SDKEventReceiver orderReceiver = new SDKEventReceiver() {
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo order) {
            orders.add(order.toString());
        }
    };
    private final SLResponseCallback payCallback = new SLResponseCallback() {
        @Override
        public void success(JSONObject responseObj) {
            payResults.add(responseObj);
        }

        @Override
        public void failure(JSONObject responseObj) {
            payResults.add(responseObj);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        SLJYSDK.instance.unRegisterSDKEvent();
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(orderReceiver);
    }

    private MyActivity launch(boolean agreedBefore) {
        // Writes the same preference value that agreeing to the consent dialog stores, so the
        // policy dialog is skipped. The later-launch test confirms this by counting only one shown
        // dialog.
        if (agreedBefore) {
            context().getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit()
                    .putString("FIRST_AGREE_USER_POLICY", "agree").commit();
        }
        // setup() runs create, start and resume, so onCreate has already shown the loading dialog
        // and started the adapter's init.
        return Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    private Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private ShadowWebView page() {
        return shadowOf((android.webkit.WebView) SDKFactory.GetSDK().webView.getView());
    }

    private String waitForLogin(String previousToken) throws InterruptedException {
        // Requiring a token different from previousToken keeps a second login from being satisfied
        // by the first login's page call.
        waitFor("the page's loginSuccess", () -> page().getLastLoadedUrl().startsWith("javascript:loginSuccess(")
                && !SLSDKConfig.getInstance().getSmallToken().isEmpty()
                && !SLSDKConfig.getInstance().getSmallToken().equals(previousToken));
        String token = SLSDKConfig.getInstance().getSmallToken();
        // The page call carries the account, "jy_" plus the account, and the token, each quoted.
        // For account u1 and token t1 it is javascript:loginSuccess("u1","jy_u1","t1").
        assertEquals("javascript:loginSuccess(\"" + SLSDKConfig.getInstance().getChildAccount() + "\",\"jy_"
                + SLSDKConfig.getInstance().getChildAccount() + "\",\"" + token + "\")", page().getLastLoadedUrl());
        return token;
    }

    private Dialog loadingDialog() {
        // onCreate shows the loading dialog before any other, so it is first in the shown list.
        return ShadowDialog.getShownDialogs().get(0);
    }

    @Test
    public void firstLaunchShowsLoadingAndConsentAndAgreeingLogsTheGameIn() throws Exception {
        launch(false);
        assertNotNull(loadingDialog().findViewById(com.fenvoria.R.id.ky_img_loading));
        assertTrue(loadingDialog().isShowing());
        assertEquals(GAME_URL, page().getLastLoadedUrl());
        assertEquals(GAME_URL, SDKFactory.GetSDK().GetUrl());

        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent.findViewById(R.id.dialog_content));
        // Agreeing closes the dialog and stores "agree", after which login proceeds without
        // further taps.
        tap(consent.findViewById(R.id.dialog_done));
        assertFalse(consent.isShowing());
        assertEquals("agree", context().getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE)
                .getString("FIRST_AGREE_USER_POLICY", ""));

        waitForLogin("");
        assertFalse(loadingDialog().isShowing());
    }

    @Test
    public void laterLaunchSkipsConsentAndATapOnTheLoadingScreenLogsInAgain() throws Exception {
        launch(true);
        String first = waitForLogin("");
        // Only the loading dialog was shown, because no consent dialog appears when agreement is
        // already stored.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Taps the image's parent view; the new login must produce a different token.
        tap((View) loadingDialog().findViewById(com.fenvoria.R.id.ky_img_loading).getParent());
        String second = waitForLogin(first);
        assertNotEquals(first, second);
    }

    @Test
    public void missingJyAppIdStopsInit() throws Exception {
        // Removing the channel app id from the manifest meta-data should make init stop with a
        // logged error.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .applicationInfo.metaData.remove("sl_jy_appid");
        launch(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("SLSDK").stream()
                .anyMatch(log -> log.msg.equals("jy sdk渠道参数不正确,请检查参数是否配置")));
        assertTrue(loadingDialog().isShowing());
        assertEquals(GAME_URL, page().getLastLoadedUrl());
    }

    @Test
    public void pageCallsReachJyPayAndTheBackend() throws Exception {
        launch(true);
        waitForLogin("");
        UCGameSdk.defaultSdk().registerSDKEventReceiver(orderReceiver);
        MyActivity.GameBridge bridge = (MyActivity.GameBridge) page().getJavascriptInterface("SDK");

        String echoed = bridge.Pay("{\"cpNo\":\"cp-1\",\"amount\":6,\"goodsId\":\"g6\",\"desc\":\"60元宝\","
                + "\"roleId\":\"r1\",\"roleName\":\"hero\",\"serverId\":3,\"serverName\":\"s3\"}");
        // Pay answers the page at once with a JSON text carrying the given cpNo, before any order
        // exists.
        assertEquals("cp-1", new JSONObject(echoed).getString("cpNo"));
        // The callback is set after Pay, but results are delivered on the main looper, which
        // waitFor drives, so the callback is in place first.
        SLJYSDK.instance.setPayCallback(payCallback);
        waitFor("JY pay", () -> !orders.isEmpty());
        String order = orders.get(0);
        // An amount of 6 reaches the SDK as 600, the order id begins with SL and is signed, and
        // the notify address points at the test backend.
        for (String field : new String[]{"amount=600", "accountId=" + SLSDKConfig.getInstance().getChildAccount(),
                "cpOrderId=SL", "notifyUrl=http://127.0.0.1:18761/", "signType=MD5", "sign="}) {
            assertTrue(order + " has " + field, order.contains(field));
        }
        waitFor("the pay callback", () -> !payResults.isEmpty());
        assertEquals(0, payResults.get(0).getInt("code"));

        // no amount: the backend refuses the order
        payResults.clear();
        // Without an amount the backend refuses the order. The pay callback gets the failure
        // message, and no second order reaches the SDK.
        bridge.Pay("{\"cpNo\":\"cp-2\",\"goodsId\":\"g6\"}");
        SLJYSDK.instance.setPayCallback(payCallback);
        waitFor("the pay failure", () -> !payResults.isEmpty());
        assertEquals("jy 下单失败", payResults.get(0).getString("msg"));
        assertEquals(1, orders.size());

        bridge.SubmitInfo("{\"type\":\"1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":5,"
                + "\"serverId\":3,\"serverName\":\"s3\"}");
        waitFor("the role report", () -> ShadowLog.getLogsForTag("AdapterFactory").stream()
                .anyMatch(log -> log.msg.equals(".升级..success")));
        assertEquals("r1", SDKFactory.GetSDK().role.roleId);
    }

    @Test
    public void logoutFromTheMinorAlertReloadsThePageAndLogsInAgain() throws Exception {
        launch(true);
        String first = waitForLogin("");

        // The alert's done button logs out: the page reloads exactly once, and a fresh login
        // follows with a new token.
        SLUIManager.showEnterGameAlert();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.real_name_done));
        String second = waitForLogin(first);
        assertNotEquals(first, second);
        assertEquals(1, page().getReloadInvocations());
    }

    @Test
    public void backShowsTheExitDialogAndJyExitEndsTheApp() throws Exception {
        MyActivity activity = launch(true);
        waitForLogin("");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.exit_content));

        // Exiting through the channel SDK finishes the activity, starts the home screen and kills
        // the process. Robolectric records the kill instead of performing it.
        SLJYSDK.instance.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
