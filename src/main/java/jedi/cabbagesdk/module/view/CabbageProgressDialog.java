/*
 * Non-cancelable loading dialog with one message line. CabbagePrivacyWebDialog shows and hides it
 * around page loads, and showDialog() shows it with text.
 */
package jedi.cabbagesdk.module.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jedi.cabbagesdk.module.util.CabbageResFinder;

public class CabbageProgressDialog extends Dialog{
    protected Context mContext = null;
    private View layout = null;
    private TextView progress_msg = null;
    public CabbageProgressDialog(Context context, AttributeSet attrs) {
        super(context, CabbageResFinder.getId(context,"style","cbg_sdk_dialog"));
        mContext = context;
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated with the construction context, and the message view is looked up
        // only after setContentView.
        layout = inflater.inflate(CabbageResFinder.getId(mContext, "layout", "cbg_sdk_progress_dialog"), null);
        setCancelable(false);
        setContentView(layout);
        progress_msg = findViewById(CabbageResFinder.getId(mContext,"id","mango_sdk_progress_msg"));
    }

    /**
     * The empty override swallows the back key. Combined with setCancelable(false), the user
     * cannot close the dialog while it is loading.
     */
    @Override
    public void onBackPressed() {
    }

    public void showDialog(String msg){
        try{
            // show() runs first, so onCreate has created progress_msg before setText uses it. Any
            // exception is printed and not rethrown.
            show();
            progress_msg.setText(msg);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void removeDiaog(){
        // cancel() notifies any cancel listener, then dismisses.
        cancel();
    }
}
