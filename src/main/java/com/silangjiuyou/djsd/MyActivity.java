/*
 * Hosts the game page in an X5 WebView, covers it with a non-cancelable loading dialog, and
 * connects the page to the shared channel adapter. onCreate first builds the WebView and its "SDK"
 * JavaScript object, then shows the loading dialog, then hands the activity and WebView to the
 * adapter before InitSDK. Page calls pass through GameBridge to that adapter. The public
 * onLoginSuccess and addLoginListener both rely on the dialog and view that showLoading created.
 */
package com.silangjiuyou.djsd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.fenvoria.R;
import com.syvador.game.jy_sdk.utils.SLUIManager;
import com.tencent.smtt.sdk.WebView;
import com.wellavan.sdk.SDKBase;
import com.wellavan.sdk.SDKFactory;

import org.json.JSONObject;

/**
 * The launcher: the game page in an X5 WebView, the loading screen until login, and the channel
 * SDK that the page reaches through the "SDK" JavaScript object.
 */
public class MyActivity extends Activity {

	private SDKBase sdk;
	private Dialog loadingDialog;
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new GameBridge(), "SDK");
		setContentView(webView);

		showLoading();

		// GetSDK returns one adapter for the whole process, so a recreated activity reassigns its
		// activity and webView. Both must be set before InitSDK, because initSuccess and
		// loginSuccess load into webView.
		sdk = SDKFactory.GetSDK();
		sdk.activity = this;
		sdk.webView = webView;
		sdk.InitSDK();
	}

	private void showLoading() {
		loadingDialog = new Dialog(this, R.style.ky_game_style_loading);
		loadingView = getLayoutInflater().inflate(R.layout.ky_game_view_loading, null);
		loadingDialog.setContentView(loadingView);
		loadingDialog.setCancelable(false);
		ImageView image = loadingView.findViewById(R.id.ky_img_loading);
		image.setImageResource(R.drawable.ky_game_loading);
		((AnimationDrawable) image.getDrawable()).start();
		loadingDialog.show();
	}

	// 点击加载界面重新登录
	public void addLoginListener() {
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk.Login();
			}
		});
	}

	public void onLoginSuccess() {
		loadingDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !sdk.HasExit()) {
			SLUIManager.showExitAlert();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The page's calls, e.g. SDK.Pay(json).
	 */
	class GameBridge {

		@JavascriptInterface
		public void Login() {
			sdk.Login();
		}

		@JavascriptInterface
		public void Logout() {
			sdk.Logout();
		}

		@JavascriptInterface
		public String Pay(String jsonInfo) {
			JSONObject result = sdk.Pay(jsonInfo);
			return result == null ? "" : result.toString();
		}

		@JavascriptInterface
		public void SubmitInfo(String info) {
			sdk.SubmitInfo(info);
		}
	}
}
