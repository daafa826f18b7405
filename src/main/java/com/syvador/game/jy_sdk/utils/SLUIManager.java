/*
 * Builds the SDK's modal dialogs on SLDialog with the MGDialog style. They cover policy consent,
 * agreement pages loaded as HTML into a full-screen WebView, permission, real-name, phone-binding,
 * network-error, play-time and exit prompts, plus a landscape check. Every dialog is
 * non-cancelable, so only its buttons close it. Most button handlers return early when
 * SLCommonUtils.isFastClick() flags a rapid repeat tap. Several methods inflate from
 * SLGameSDK.context, which must be set first. Outcomes go back through SLUICallback,
 * SLVoidCallback or SLResponseCallback, or end the process with System.exit.
 */
package com.syvador.game.jy_sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvador.game.jy_sdk.R;
import com.syvador.game.jy_sdk.callback.SLResponseCallback;
import com.syvador.game.jy_sdk.callback.SLUICallback;
import com.syvador.game.jy_sdk.callback.SLVoidCallback;
import com.syvador.game.jy_sdk.networking.SLHttpManager;
import com.syvador.game.jy_sdk.networking.SLHttpParamUtil;
import com.syvador.game.jy_sdk.sdk.SLGameSDK;
import com.syvador.game.jy_sdk.sdk.SLSDKConfig;
import com.syvador.game.jy_sdk.utils.network.SLNetWorkUtils;

import org.json.JSONObject;

public class SLUIManager {

    /**
     * Shows HTML data in a full-screen, non-cancelable dialog whose only way out is the done
     * button. The layout is inflated from SLGameSDK.context even though context is passed in, so
     * SLGameSDK.context must be non-null here.
     */
    public static void showPolicy(Context context,String data) {
        SLDialog mDialog = new SLDialog(context,R.style.MGDialog);
        Window dialogWindow = mDialog.getWindow();
        View decorView = dialogWindow.getDecorView();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        LayoutInflater layoutInflater = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"InflateParams", "RestrictedApi"}) View view = layoutInflater.inflate(R.layout.mg_web_policy,null,false);
        mDialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        WebView web_browser = view.findViewById(R.id.mg_policy_webView);
        Button doneBtn = view.findViewById(R.id.policy_done);

        // A transparent background lets the dialog style show behind the page.
        web_browser.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

        web_browser.setHorizontalScrollBarEnabled(false);//水平不显示
        // The page comes in as a string from policyData rather than from a URL, so it is loaded as
        // text/html in UTF-8 with no base URL.
        web_browser.loadDataWithBaseURL(null, data,"text/html", "utf-8", null);
        web_browser.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Once loading passes 90 percent, the WebView is made visible. The change is
                // posted to the view's queue, so it runs on the UI thread after the current
                // callback returns.
                if(newProgress > 90){
                    web_browser.post(new Runnable() {
                        @Override
                        public void run() {
                            web_browser.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing tells a caller that the page was read.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the agreement texts through SLHttpManager.getUserPolicy and shows one of them with
     * showPolicy. The callback hears only failures: a network failure, or an exception while
     * reading the result. It is never told of success.
     */
    public static void policyData(Context context,int type,SLResponseCallback callback){
        SLHttpManager.instance.getUserPolicy(new SLResponseCallback() {
            @Override
            public void success(final JSONObject result) {

                    try{
                        // Showing the dialog is posted to the main looper, so the dialog and
                        // WebView are built on the UI thread whatever thread delivers the
                        // response.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // Type picks the field. Type 1 reads user_agreement and passes
                                    // it on through privace_agreement, type 2 reads
                                    // privace_agreement, and any other type shows an empty page. A
                                    // missing key throws a JSONException, which goes to
                                    // failureCallback.
                                    String user_agreement = type == 1 ? result.getString("user_agreement") : "";
                                    String privace_agreement = type == 2 ? result.getString("privace_agreement") : user_agreement;
                                    showPolicy(context,privace_agreement);
                                }catch (Exception e){
                                    SLHttpParamUtil.failureCallback(e.toString(), callback);
                                }
                            }
                        });

                    }catch (Exception e){
                        SLHttpParamUtil.failureCallback(e.toString(), callback);
                    }

            }
            @Override
            public void failure(JSONObject result) {
                callback.failure(result);
            }
        });
    }


    /**
     * Shows the consent prompt only while the FIRST_AGREE_USER_POLICY preference string is still
     * empty. Once it holds a value, callback.success runs at once with an empty JSONObject.
     * Agreeing stores "agree" and reports success; declining ends the process.
     */
    public static void showPolicyAlert(Context context,SLResponseCallback callback){
        // This editor is taken up front and reused by the done handler to record consent.
        SharedPreferences.Editor editor = context.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit();
        boolean notAgreed = context.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).getString("FIRST_AGREE_USER_POLICY", "").equals("");
            if (notAgreed) {
                SLDialog mDialog = new SLDialog(context,R.style.MGDialog);
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint({"InflateParams", "RestrictedApi"}) View view = layoutInflater.inflate(R.layout.mg_auth_view,null,false);
                mDialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                EditText dialog_content = view.findViewById(R.id.dialog_content);
                // A null key listener stops typing, so the EditText acts as read-only text that
                // carries the links.
                dialog_content.setKeyListener(null);
                Button cancelBtn = view.findViewById(R.id.dialog_cancel);
                Button doneBtn = view.findViewById(R.id.dialog_done);

                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                // Starts from the layout's own text, so the spans set below fall on characters of
                // that wording.
                spannableString.append(dialog_content.getText().toString());
                ClickableSpan userAgreementSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if(SLCommonUtils.isFastClick()){
                            return;
                        }
                        SLCommonUtils.log("用户协议...");
                        policyData(context,1,callback);
                    }
                };
                ClickableSpan privacyPolicySpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if(SLCommonUtils.isFastClick()){
                            return;
                        }
                        SLCommonUtils.log("隐私政策...");
                        policyData(context,2,callback);
                    }
                };

                // Fixed character ranges: 12–17 opens the user agreement (type 1) and 19–25 the
                // privacy policy (type 2). They must line up with the wording in mg_auth_view. If
                // that text is shorter than 25 characters, setSpan throws an
                // IndexOutOfBoundsException.
                spannableString.setSpan(userAgreementSpan, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(privacyPolicySpan, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog_content.setText(spannableString);
                // A transparent highlight hides the tap flash on the links; LinkMovementMethod is
                // what lets the ClickableSpans receive taps.
                dialog_content.setHighlightColor(ContextCompat.getColor(context, R.color.mg_colorTransparent));
                dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
                dialog_content.setText(spannableString);

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        // Declining ends the whole process without calling the callback.
                        System.exit(0);
                    }
                });

                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(SLCommonUtils.isFastClick()){
                            return;
                        }
                        mDialog.dismiss();
                        context.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit();
                        editor.putString("FIRST_AGREE_USER_POLICY", "agree");
                        // commit writes synchronously, so consent is on disk before success is
                        // reported, and later calls skip the dialog.
                        editor.commit();
                        try{
                            // An exception thrown by the caller's success handler is logged and
                            // swallowed, so it cannot escape the click listener.
                            callback.success(new JSONObject());
                        }catch (Exception e){
                            SLCommonUtils.log("showPolicyAlert:"+e.toString());
                        }
                    }
                });
            }else{
                try{
                    callback.success(new JSONObject());
                }catch (Exception e){
                    SLCommonUtils.log("showPolicyAlert:"+e.toString());
                }
            }
    }

    /**
     * Permission explanation prompt. Cancel only closes it and calls nothing, so the caller hears
     * nothing on refusal; done closes it and then runs callback.
     */
    public static void showPermissionAlert(Context context, final SLVoidCallback callback){
        SLDialog mDialog = new SLDialog(context,R.style.MGDialog);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"InflateParams", "RestrictedApi"}) View view = layoutInflater.inflate(R.layout.mg_permission_view,null,false);
        mDialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        Button cancelBtn = view.findViewById(R.id.dialog_cancel);
        Button doneBtn = view.findViewById(R.id.dialog_done);
        EditText editText = view.findViewById(R.id.dialog_content);
        editText.setKeyListener(null);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                callback.run();
            }
        });
    }

    /**
     * Real-name prompt built on SLGameSDK.context. Both buttons only dismiss and report cancel or
     * done, leaving the consequence to the caller.
     */
    public static void realNameAlert(SLUICallback callback){
        SLDialog mDialog = new SLDialog(SLGameSDK.context,R.style.MGDialog);
        LayoutInflater layoutInflater = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"InflateParams", "RestrictedApi"}) View view = layoutInflater.inflate(R.layout.activity_real_name,null,false);
        mDialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        Button cancelBtn = view.findViewById(R.id.real_name_cancel);
        Button doneBtn = view.findViewById(R.id.real_name_done);

        boolean preventMystery = SLSDKConfig.getInstance().getPreventMystery();
        boolean constRealName = SLSDKConfig.getInstance().getConstRealName();

        // With either preventMystery or constRealName on, the cancel button is labelled as exit;
        // otherwise it reads as a 'later' option. Only the label changes; the handler still calls
        // callback.cancel either way.
        if(preventMystery || constRealName){
            cancelBtn.setText("退出");
        }else{
            cancelBtn.setText("稍后再说");
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                callback.cancel();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                callback.done();
            }
        });
    }

    /**
     * Reuses the activity_real_name layout, replacing its text and labels at runtime with a
     * phone-binding warning. The 'later' button calls callback.cancel and the 'bind now' button
     * calls callback.done.
     */
    public static void bindingMobileAlert(SLUICallback callback){
        SLDialog mDialog = new SLDialog(SLGameSDK.context,R.style.MGDialog);
        LayoutInflater layoutInflater = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"InflateParams", "RestrictedApi"}) View view = layoutInflater.inflate(R.layout.activity_real_name,null,false);
        mDialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        TextView content = view.findViewById(R.id.real_name_content);
        Button cancelBtn = view.findViewById(R.id.real_name_cancel);
        Button doneBtn = view.findViewById(R.id.real_name_done);

        content.setText("您的账号尚未绑定手机，忘记密码或者账号被盗时将无法通过手机找回！");
        cancelBtn.setText("稍后再说");
        doneBtn.setText("立即绑定");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                callback.cancel();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                callback.done();
            }
        });
    }

    /**
     * Network-error prompt that stays open until the network is back. The left button retries, and
     * the right button opens this app's system details page while leaving the dialog up.
     * callback.cancel is never called.
     */
    public static void networAlert(Activity activity,SLUICallback callback){
        SLDialog mDialog = new SLDialog(activity,R.style.MGDialog);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"InflateParams", "RestrictedApi"}) View view = layoutInflater.inflate(R.layout.activity_real_name,null,false);
        mDialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        TextView content = view.findViewById(R.id.real_name_content);
        Button cancelBtn = view.findViewById(R.id.real_name_cancel);
        Button doneBtn = view.findViewById(R.id.real_name_done);

        content.setText("1、请检查是否连接了可用的wifi或移动网络。\n2、请检查应用\"联网控制\"是否开启WLAN、数据卡");
        cancelBtn.setText("点击重试");
        doneBtn.setText("前往设置");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                // Rechecks connectivity on each tap. Only when connected does it dismiss and call
                // callback.done; otherwise it shows a toast and keeps the dialog.
                boolean network = SLNetWorkUtils.checkNetWork(activity);
                if(network){
                    mDialog.dismiss();
                    callback.done();
                    return;
                }
                SLToast.showToast("网络未连接");
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                try{
                    Intent intent = new Intent();
                    // This settings action with a package: URI opens the details page of this
                    // app's own package. If no activity can handle it, the exception is turned
                    // into a toast asking the user to open it by hand.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                }catch (Exception e){
                    SLToast.showToast("跳转设置界面失败,请手动去打开");
                }
            }
        });
    }

    /**
     * Play-time restriction prompt on SLGameSDK.context. Exit ends the process. Confirm calls
     * SLGameSDK.instance.loginOut and then SLCommonUtils.forwardLoginPage, in that order.
     */
    public static void showEnterGameAlert(){
        SLDialog mDialog = new SLDialog(SLGameSDK.context,R.style.MGDialog);
        LayoutInflater layoutInflater = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"InflateParams", "RestrictedApi"}) View view = layoutInflater.inflate(R.layout.activity_real_name,null,false);
        mDialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        TextView content = view.findViewById(R.id.real_name_content);
        Button cancelBtn = view.findViewById(R.id.real_name_cancel);
        Button doneBtn = view.findViewById(R.id.real_name_done);

        content.setText("当前时间段禁止未成年人进入游戏");
        doneBtn.setText("确定");
        cancelBtn.setText("退出");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                System.exit(0);
                return;
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                SLGameSDK.instance.loginOut();
                SLCommonUtils.forwardLoginPage();
            }
        });
    }

    /**
     * Exit confirmation on the activity_exit_game layout. Cancel only closes the dialog; confirm
     * closes it and ends the process with System.exit(0).
     */
    public static void showExitAlert(){
        SLDialog mDialog = new SLDialog(SLGameSDK.context,R.style.MGDialog);
        LayoutInflater layoutInflater = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint({"InflateParams", "RestrictedApi"}) View view = layoutInflater.inflate(R.layout.activity_exit_game,null,false);
        mDialog.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        Button cancelBtn = view.findViewById(R.id.exit_cancel);
        Button doneBtn = view.findViewById(R.id.exit_done);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                return;
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SLCommonUtils.isFastClick()){
                    return;
                }
                mDialog.dismiss();
                System.exit(0);
            }
        });
    }

    //判断是否横屏
    public static boolean isScreenLandscape(Activity activity){
        Configuration config = activity.getResources().getConfiguration();
        // Only ORIENTATION_LANDSCAPE gives true; portrait, square or undefined orientation all
        // give false.
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            return true;
        }
        return false;
    }
}
