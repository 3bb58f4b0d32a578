/*
 * Full-screen, non-cancelable notice whose only button logs the user out through CabbageSDK and
 * then closes the dialog. Callers store the text with setMsg() before show(). onStart copies the
 * stored message into the text view on every show, so a new message appears only on the next show.
 */
package jedi.cabbagesdk.module.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jedi.cabbagesdk.module.CabbageSDK;
import jedi.cabbagesdk.module.util.CabbageResFinder;

public class CabbageTips extends Dialog {
    private Context mContext;
    /**
     * Static, so every CabbageTips instance shares this value and the latest setMsg call wins.
     */
    private static  int code;
    private TextView tv;
    private TextView btn;
    private String tipMsg;
    public CabbageTips(Context context) {
        super(context, CabbageResFinder.getId(context,"style","cbg_ui_dialog"));
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CabbageResFinder.getId(mContext,"layout","cbg_dialog_tips"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        tv = findViewById(CabbageResFinder.getId(mContext,"id","cbg_content"));
        btn = findViewById(CabbageResFinder.getId(mContext,"id","cbg_dialog_tips_btn"));
        btn.setOnClickListener(new btnListener());
    }
    @Override
    public void show(){
        // Repeated show() calls while the dialog is visible are ignored, so onStart does not run
        // again.
        if(this.isShowing())return;
        super.show();
    }

    private class btnListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
           ((Activity) mContext).runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   // Logs out first, then closes the notice.
                   CabbageSDK.getsInst().logout();
                   dismiss();
               }
           });
        }
    }
    public void setMsg(int c,String msg){
        code = c;
        this.tipMsg = msg;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setText(tipMsg);
            }
        });
    }
}
