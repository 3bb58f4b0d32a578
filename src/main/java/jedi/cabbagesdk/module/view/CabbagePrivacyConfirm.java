/*
 * Second-chance consent dialog, shown when the user declines CabbagePrivacyDialog. It offers links
 * to the agreement and policy pages, and its two buttons either continue into the app or end the
 * process. Every link tap hands a URL to one shared CabbagePrivacyWebDialog, which only stores the
 * address until it is shown, so each handler sets the URL before calling show(). An extra notice
 * line with its own link is shown only when CabbageSDKAPP.thirdChannelFlag matches the channel
 * checked in onCreate.
 */
package jedi.cabbagesdk.module.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jedi.cabbagesdk.base.CabbageSDKAPP;

import jedi.cabbagesdk.module.util.CabbageResFinder;

public class CabbagePrivacyConfirm extends Dialog {
    private Activity mActivity;
    private TextView tvRule,tvPolicy,tvXMRule;
    private TextView btnAgree,btnDisAgree;
    private CabbagePrivacyWebDialog privacyWebDialog;
    private int layoutWidth;
    private int layoutHeight;
    public CabbagePrivacyConfirm(Context context) {
        super(context, CabbageResFinder.getId(context,"style","cbg_ui_dialog"));
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException here. mActivity is later used for resource lookups, the web dialog
        // and finish().
        mActivity = (Activity) context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CabbageResFinder.getId(mActivity,"layout","cbg_privacy_confirm"));
        // The window fills the screen and the dialog is not cancelable, so back and outside taps
        // do nothing and the user must press one of the two buttons.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        tvRule = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_rule"));
        tvPolicy = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_policy"));
        tvXMRule = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_xm_rule"));
        if(CabbageSDKAPP.thirdChannelFlag.equals("xiaomi")){
           tvXMRule.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the row's space, so the layout is the same size for
            // every channel.
            tvXMRule.setVisibility(View.INVISIBLE);
        }
        btnAgree = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_btn_agree"));
        btnDisAgree = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_btn_disagree"));
        // A single web dialog instance serves every link, and each tap overwrites its URL.
        privacyWebDialog = new CabbagePrivacyWebDialog(mActivity);
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyWebDialog!=null){
                    // gameID and thirdChannelID are joined with no separator. For example, gameID
                    // "12" and channel "3" give the path segment "123".
                    privacyWebDialog.loadUrl("http://www.privacy-docs.example/"+CabbageSDKAPP.gameID+CabbageSDKAPP.thirdChannelID+"/agreement.html");
                    Log.d("gq","show");
                    // loadUrl only records the address. show() reaches the web dialog's onStart,
                    // which performs the actual load.
                    privacyWebDialog.show();
                }
            }
        });
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyWebDialog!=null){
                    privacyWebDialog.loadUrl("http://www.privacy-docs.example/"+CabbageSDKAPP.gameID+CabbageSDKAPP.thirdChannelID+"/policy.html");
                    Log.d("gq","show");
                    privacyWebDialog.show();
                }
            }
        });

        btnAgree.setOnClickListener(new btnAgreeListener());
        btnDisAgree.setOnClickListener(new btnDisAgreeListener());
        if(CabbageSDKAPP.thirdChannelFlag.equals("xiaomi")){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                    "本应用接入了小米游戏服务SDK，提供登录和支付以及实名制服务，所收集信息请阅读《小米游戏服务隐私政策》。");
            // clickable range covers the bracketed policy title
            ClickableSpan xmrule = new xmruleClickListener();
            // 39 and 51 are character indices into the literal above, with an exclusive end, and
            // cover the 12-character bracketed title. Any edit to the sentence means recomputing
            // them, or the link lands on the wrong text.
            spannableStringBuilder.setSpan(xmrule,39,51,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan renders but never receives taps.
            tvXMRule.setMovementMethod(LinkMovementMethod.getInstance());
            tvXMRule.setText(spannableStringBuilder);
        }

    }
    @Override
    protected void onStart() {
        // Recreates the shared web dialog if it is missing, so the click handlers have an instance
        // to use.
        if(privacyWebDialog==null) {
            privacyWebDialog = new CabbagePrivacyWebDialog(mActivity);
        }
        super.onStart();
    }
    private class btnAgreeListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            dismiss();
            // Accepting continues through IntentToAvtivity.jumpToActivity(), the same path
            // CabbagePrivacyDialog uses on agree.
            IntentToAvtivity.jumpToActivity();
        }
    }
    private class btnDisAgreeListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            dismiss();
            // Declining a second time terminates the whole process with status 0.
            System.exit(0);
            mActivity.finish();
        }
    }
    private class xmruleClickListener extends ClickableSpan{
        @Override
        public void onClick(View widget) {
            // Span clicks already arrive on the UI thread, so runOnUiThread runs the body
            // immediately.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                       if(privacyWebDialog!=null) {
                           privacyWebDialog.loadUrl("https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
                           privacyWebDialog.show();
                       }
                }
            });
        }
    }
}
