/*
 * First privacy consent dialog. A single TextView carries the whole notice, and clickable spans in
 * it open the user agreement, the privacy policy and, for one channel, a third-party privacy page
 * in a shared CabbagePrivacyWebDialog. onCreate picks the notice text and its span offsets from
 * CabbageSDKAPP.thirdChannelFlag. Agreeing continues through IntentToAvtivity.jumpToActivity().
 * Declining does not exit; it swaps this dialog for CabbagePrivacyConfirm, and only a refusal
 * there ends the process.
 */
package jedi.cabbagesdk.module.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jedi.cabbagesdk.base.CabbageSDKAPP;

import jedi.cabbagesdk.module.util.CabbageResFinder;

public class CabbagePrivacyDialog extends Dialog {
    private Activity mActivity;
    private TextView tvContent;
    private String loadUrl;
    private TextView btnAgree,btnDisAgree;
    private CabbagePrivacyWebDialog privacyWebDialog;
    private int layoutWidth;
    private int layoutHeight;
    public CabbagePrivacyDialog(Context context) {
        super(context, CabbageResFinder.getId(context,"style","cbg_ui_dialog"));
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(CabbageResFinder.getId(mActivity,"layout","cbg_privacy_policy"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable, so only the two buttons can close the dialog.
        setCancelable(false);
        tvContent = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_content"));
        btnAgree = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_btn_agree"));
        btnDisAgree = findViewById(CabbageResFinder.getId(mActivity,"id","cbg_btn_disagree"));
        // The three span handlers call this instance without a null check, so they rely on it
        // being created here or in onStart.
        privacyWebDialog = new CabbagePrivacyWebDialog(mActivity);
        SpannableStringBuilder spannableStringBuilder = null;
        ClickableSpan rule,agreement,xmrule;
        // The channel variant has three links and a closing line. The default variant has two
        // links followed by a list of the permissions and data collected.
        if(CabbageSDKAPP.thirdChannelFlag.equals("xiaomi")) {
            spannableStringBuilder = new SpannableStringBuilder(
                    "我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，" +
                            "在您使用前，请务必阅读我们的《用户协议》和《隐私政策》。\n" +
                            "本应用接入了小米游戏服务SDK，提供登录和支付以及实名制服务，所收集信息请阅读《小米游戏服务隐私政策》。\n" +
                            "如果您同意此协议，请点击“同意并继续”开始使用我们的服务。");
            //需要监听的字符key
            rule = new ruleClickListener();
            agreement = new agreementClickListener();
            xmrule = new xmruleClickListener();
            // End indices are exclusive. 46..52 is the six-character bracketed agreement title,
            // index 52 is the joining character, and 53..59 is the bracketed policy title. Any
            // change to the literal means recounting these offsets.
            spannableStringBuilder.setSpan(rule,46,52, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(agreement,53,59, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 100..112 spans the 12-character bracketed title in the third line of the literal.
            spannableStringBuilder.setSpan(xmrule,100,112, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else{
            spannableStringBuilder = new SpannableStringBuilder(
                    "请您在使用本应用前充分阅读《用户协议》《隐私政策》各条款，了解我们对您个人信息的处理规则及申请权限的目的。\n" +
                            "为了提供完整的产品服务体验，保障软件与服务的安全运行，我们会根据您使用我们产品的具体操作收集用于维护产品及服务安全稳定运行的信息。包括如下个人信息：\n" +
                            "1）存储权限：为了实现产品对账号、图片进行缓存和使用，图片保存与分享\n" +
                            "2）电话权限：读取手机号码、短信验证信息，目的为验证用户身份、实现手机号码登录功能\n" +
                            "3）设备信息：读取包括唯一设备标识符、设备序列号（Android系统为OAID、IMEI、MEID、MAC、Android ID、硬件序列号；iOS系统为IDFA），目的为保护账号安全\n" +
                            "4）使用的三方：头条SDK、百度SDK、广点通SDK，三方SDK可能收集SIM卡信息、运行中的选程、设备标识符（Android系统为OAID、IMEI、MEID、MAC、Android ID；iOS系统为IDFA）"
            );
            rule = new ruleClickListener();
            agreement = new agreementClickListener();
            // Here the two bracketed titles sit back to back, so 13..19 and 19..25 touch with no
            // gap between them.
            spannableStringBuilder.setSpan(rule,13,19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(agreement,19,25, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableStringBuilder);

        btnAgree.setOnClickListener(new btnAgreeListener());
        btnDisAgree.setOnClickListener(new btnDisAgreeListener());
    }

    @Override
    protected void onStart() {
        if(privacyWebDialog==null) {
            privacyWebDialog = new CabbagePrivacyWebDialog(mActivity);
        }
        super.onStart();
    }
    private class btnAgreeListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            dismiss();
            // Dismisses this dialog, then continues to the next screen.
            IntentToAvtivity.jumpToActivity();
        }
    }
    private class btnDisAgreeListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Without an activity there is no UI thread to post to and no context for the
            // follow-up dialog, so the tap is ignored.
            if (mActivity == null) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The confirm dialog is shown before this one is dismissed, so a consent
                    // dialog stays on screen the whole time.
                    CabbagePrivacyConfirm dialog = new CabbagePrivacyConfirm(mActivity);
                    dialog.show();
                    dismiss();
                }
            });

        }
    }
    private class ruleClickListener extends ClickableSpan {
        @Override
        public void onClick(View v) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The URL is gameID followed directly by thirdChannelID, then the page name.
                    // The same scheme is used for policy.html below.
                    privacyWebDialog.loadUrl("http://www.privacy-docs.example/"+CabbageSDKAPP.gameID+CabbageSDKAPP.thirdChannelID+"/agreement.html");
                    privacyWebDialog.show();
                }
            });
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling: the color is looked up by resource name on each
            // draw, and the underline is removed.
            int colorResId = CabbageResFinder.getId(mActivity,"color","huchi_text");
            ds.setColor(ContextCompat.getColor(getContext(),colorResId));
            ds.setUnderlineText(false);
        }
    }
    private class agreementClickListener extends ClickableSpan {
        @Override
        public void onClick(View v) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    privacyWebDialog.loadUrl("http://www.privacy-docs.example/"+CabbageSDKAPP.gameID+CabbageSDKAPP.thirdChannelID+"/policy.html");
                    privacyWebDialog.show();
                }
            });
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            int colorResId = CabbageResFinder.getId(mActivity,"color","huchi_text");
            ds.setColor(ContextCompat.getColor(getContext(),colorResId));
            ds.setUnderlineText(false);
        }
    }
    /**
     * This span has no updateDrawState override, so it keeps the default link color and underline,
     * unlike the two spans above.
     */
    private class xmruleClickListener extends ClickableSpan{
        @Override
        public void onClick(View widget) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    privacyWebDialog.loadUrl("https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
                    privacyWebDialog.show();
                }
            });
        }
    }
}
