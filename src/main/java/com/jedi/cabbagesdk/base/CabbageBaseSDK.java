/*
 * Sets out what a channel SDK must provide: abstract entry points for init, login, logout, pay,
 * exit, achievement submit, verify and the activity lifecycle, plus one concrete path for results.
 * An implementation reports each result through onCabbageCallBack, which logs it and then hands
 * the code and bundle to the listener given to setListener. Results that arrive before any
 * listener is set, or after it is set to null, are only logged.
 */
package com.jedi.cabbagesdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

public abstract class CabbageBaseSDK {
    /**
     * Only one listener is kept; setListener replaces any earlier one instead of adding to it.
     */
    private CabbageListener mListener;

    /** The game's listener: it gets each callback code (INIT_SUCCESS, LOGIN_SUCCESS, ...) with its bundle. */
    public interface CabbageListener {
        void onCallBack(String code, Bundle data);
    }

    public void setListener(CabbageListener listener) {
        mListener = listener;
    }

    public void onCabbageCallBack(String code, Bundle data) {
        // Logged before the null check, so callbacks with no listener still leave a trace in
        // logcat.
        debug("CabbageSDK", "callback " + code + " " + data);
        if (mListener != null) {
            mListener.onCallBack(code, data);
        }
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public abstract void init(Context context);

    public abstract void doLogin();

    public abstract void doLogout();

    public abstract void doPay(Bundle moneyInfo);

    public abstract void doExitApp();

    public abstract void doSubmitACHV(Bundle roleinfo);

    public abstract void startCpaturer(Bitmap bitmap);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onDestroy();

    public abstract void doVerify(Activity context);

    public abstract String getChannelOrderData();

    public abstract Bundle serverPayResult();
}
