/*
 * A non-cancelable AlertDialog that shows a rotating loading image and an optional message.
 * showMessage shows the dialog, then sets the text or hides it. The rotation animation starts each
 * time the window focus changes.
 */
package com.syvador.game.jy_sdk.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.game.jy_sdk.R;
import com.syvador.game.jy_sdk.utils.SLCommonUtils;

/**
 * 自定义加载框
 */
public class SLProgressDialog extends AlertDialog {
    private TextView mMessageTV;
    private ImageView mLoadingImg;

    public SLProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        mLoadingImg = findViewById(R.id.loadingimg);
        mMessageTV = findViewById(R.id.messagetv);
        // Back presses and outside taps cannot dismiss it, so callers must dismiss it themselves.
        setCancelable(false);
    }

    public void showMessage(String message) {
        try {
            // show() comes first because onCreate, which finds mMessageTV, runs only on the first
            // show.
            super.show();
            // A message that SLCommonUtils.text reports as empty hides the text view with GONE, so
            // no blank space is left.
            if (SLCommonUtils.text(message).length() > 0) {
                mMessageTV.setText(message);
                mMessageTV.setVisibility(View.VISIBLE);
            } else {
                mMessageTV.setText("");
                mMessageTV.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            SLCommonUtils.log("SLProgressDialog showMessage error");
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on both gaining and losing focus and restarts the rotation each time;
        // mLoadingImg was set in onCreate, which has already run by then.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate_shape);
        mLoadingImg.startAnimation(animation);
    }

}
