package com.syvador.game.jy_sdk.utils;

import static com.syvador.game.jy_sdk.TestSupport.tap;
import static com.syvador.game.jy_sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvador.game.jy_sdk.R;
import com.syvador.game.jy_sdk.TestSupport;
import com.syvador.game.jy_sdk.callback.SLResponseCallback;
import com.syvador.game.jy_sdk.callback.SLUICallback;
import com.syvador.game.jy_sdk.custom.SLProgressDialog;
import com.syvador.game.jy_sdk.sdk.SLGameSDK;
import com.syvador.game.jy_sdk.sdk.SLSDKConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SLUIManagerTest {

    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    private final SLUICallback uiCallback = new SLUICallback() {
        @Override
        public void done() {
            heard.add("done");
        }

        @Override
        public void cancel() {
            heard.add("cancel");
        }
    };
    private final SLResponseCallback responseCallback = new SLResponseCallback() {
        @Override
        public void success(JSONObject responseObj) {
            heard.add("success");
        }

        @Override
        public void failure(JSONObject responseObj) {
            heard.add("failure " + responseObj.optInt("code"));
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SLGameSDK.context = activity;
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static Button button(int id) {
        return (Button) latest().findViewById(id);
    }

    private static ClickableSpan link(int start) {
        Spanned text = ((EditText) latest().findViewById(R.id.dialog_content)).getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.getSpanStart(span) == start) {
                return span;
            }
        }
        throw new AssertionError("no link at " + start);
    }

    @Test
    public void consentLinksShowTheBackendsPolicyTexts() throws Exception {
        TestSupport.startBackend();
        SLUIManager.showPolicyAlert(activity, responseCallback);
        Dialog consent = latest();
        TextView content = (TextView) consent.findViewById(R.id.dialog_content);
        assertEquals("《用户协议", content.getText().subSequence(12, 17).toString());
        assertEquals("《隐私政策》", content.getText().subSequence(19, 25).toString());

        TestSupport.later();
        link(12).onClick(content);
        waitFor("the user agreement", () -> latest() != consent);
        WebView page = (WebView) latest().findViewById(R.id.mg_policy_webView);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data.contains("用户协议"));
        assertEquals("utf-8", loaded.encoding);
        assertEquals(View.INVISIBLE, page.getVisibility());
        tap(button(R.id.policy_done));
        assertFalse(latest().isShowing());

        ShadowDialog.setLatestDialog(shadowOf(consent));
        TestSupport.later();
        link(19).onClick(content);
        waitFor("the privacy policy", () -> latest() != consent);
        assertTrue(shadowOf((WebView) latest().findViewById(R.id.mg_policy_webView)).getLastLoadDataWithBaseURL().data.contains("隐私政策"));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void unreachableBackendReachesTheConsentCallbacksFailure() throws Exception {
        String server = SLSDKConfig.getInstance().getServerUrl();
        SLSDKConfig.getInstance().setServerUrl("http://127.0.0.1:1");
        try {
            SLUIManager.showPolicyAlert(activity, responseCallback);
            TestSupport.later();
            link(12).onClick(latest().findViewById(R.id.dialog_content));
            waitFor("the failure", () -> !heard.isEmpty());
            assertEquals("failure -1", heard.get(0));
        } finally {
            SLSDKConfig.getInstance().setServerUrl(server);
        }
    }

    @Test
    public void agreedPolicyGoesOnWithoutADialog() {
        activity.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit()
                .putString("FIRST_AGREE_USER_POLICY", "agree").commit();
        SLUIManager.showPolicyAlert(activity, responseCallback);
        assertEquals("[success]", heard.toString());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void permissionAlertRunsItsCallbackOnlyOnConfirm() {
        SLUIManager.showPermissionAlert(activity, () -> heard.add("run"));
        tap(button(R.id.dialog_cancel));
        assertFalse(latest().isShowing());
        assertTrue(heard.isEmpty());

        SLUIManager.showPermissionAlert(activity, () -> heard.add("run"));
        tap(button(R.id.dialog_done));
        assertFalse(latest().isShowing());
        assertEquals("[run]", heard.toString());
    }

    @Test
    public void realNameCancelLabelFollowsTheTwoFlags() {
        SLUIManager.realNameAlert(uiCallback);
        assertEquals("稍后再说", button(R.id.real_name_cancel).getText().toString());
        tap(button(R.id.real_name_done));

        SLSDKConfig.getInstance().setConstRealName(true);
        try {
            SLUIManager.realNameAlert(uiCallback);
            assertEquals("退出", button(R.id.real_name_cancel).getText().toString());
            tap(button(R.id.real_name_cancel));
        } finally {
            SLSDKConfig.getInstance().setConstRealName(false);
        }
        SLSDKConfig.getInstance().setPreventMystery(true);
        try {
            SLUIManager.realNameAlert(uiCallback);
            assertEquals("退出", button(R.id.real_name_cancel).getText().toString());
        } finally {
            SLSDKConfig.getInstance().setPreventMystery(false);
        }
        assertEquals("[done, cancel]", heard.toString());
    }

    @Test
    public void bindingMobileAlertTellsItsButtons() {
        SLUIManager.bindingMobileAlert(uiCallback);
        assertEquals("立即绑定", button(R.id.real_name_done).getText().toString());
        tap(button(R.id.real_name_done));
        SLUIManager.bindingMobileAlert(uiCallback);
        tap(button(R.id.real_name_cancel));
        assertFalse(latest().isShowing());
        assertEquals("[done, cancel]", heard.toString());
    }

    @Test
    public void networkRetryWithoutNetworkKeepsTheDialogAndShowsAToast() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        SLUIManager.networAlert(activity, uiCallback);
        tap(button(R.id.real_name_cancel));
        assertTrue(latest().isShowing());
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());

        shadowOf(manager).setActiveNetworkInfo(network);
        tap(button(R.id.real_name_cancel));
        assertFalse(latest().isShowing());
        assertEquals("[done]", heard.toString());

        SLUIManager.networAlert(activity, uiCallback);
        tap(button(R.id.real_name_done));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void exitAlertCancelOnlyCloses() {
        SLUIManager.showExitAlert();
        assertEquals("确定要退出游戏吗？", ((TextView) latest().findViewById(R.id.exit_content)).getText().toString());
        tap(button(R.id.exit_cancel));
        assertFalse(latest().isShowing());
    }

    @Test
    public void landscapeFollowsTheConfiguration() {
        RuntimeEnvironment.setQualifiers("land");
        assertTrue(SLUIManager.isScreenLandscape(Robolectric.buildActivity(Activity.class).setup().get()));
        RuntimeEnvironment.setQualifiers("port");
        assertFalse(SLUIManager.isScreenLandscape(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void progressDialogShowsItsMessageOnlyWhenGiven() {
        SLProgressDialog dialog = new SLProgressDialog(activity);
        dialog.showMessage("加载中");
        TextView message = (TextView) dialog.findViewById(R.id.messagetv);
        assertEquals("加载中", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        dialog.showMessage(null);
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void toastNeedsTheSdkContext() {
        SLToast.showToast(null);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        SLGameSDK.context = null;
        SLToast.showToast("hi");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void fastClickRule() {
        TestSupport.later();
        assertFalse(SLCommonUtils.isFastClick());
        assertTrue(SLCommonUtils.isFastClick());
        TestSupport.later();
        assertFalse(SLCommonUtils.isFastClick());
    }

    @Test
    public void timeRules() {
        assertTrue(SLTimeUtil.isToday(SLTimeUtil.getDateFormat().format(new java.util.Date())));
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        assertFalse(SLTimeUtil.isToday(SLTimeUtil.getDateFormat().format(lastYear.getTime())));
        assertFalse(SLTimeUtil.isToday(null));

        long span = ((2 * 24 + 3) * 60 + 25) * 60_000L + 40_000L;
        assertEquals(25, SLTimeUtil.dateTimeDifferenceMinuteWithStartTime(0, span));
        assertEquals(25, SLTimeUtil.dateTimeDifferenceMinuteWithStartTime(span, 0));
    }
}
