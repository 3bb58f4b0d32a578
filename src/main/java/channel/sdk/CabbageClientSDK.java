/*
 * Adapts the CabbageBaseSDK entry points to UCGameSdk. Each game request (init, login, pay, exit)
 * is forwarded to UCGameSdk.defaultSdk(). The results come back asynchronously to the anonymous
 * SDKEventReceiver, whose handlers turn them into a string code plus a Bundle passed to
 * onCabbageCallBack. init must run first: it stores the Context that login, pay and exit later
 * cast to Activity, and it registers the receiver that onDestroy unregisters. Calls the SDK
 * refuses at once are reported through onCabbageFail with result "-1". A single shared instance is
 * reached through getInstance.
 */
package channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.jedi.cabbagesdk.base.CabbageBaseSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class CabbageClientSDK extends CabbageBaseSDK {
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * instance, not a partly published one.
     */
    private static volatile CabbageClientSDK sInst;
    /**
     * Set by init and read by doLogin, doPay and doExitApp, which each cast it to Activity; it is
     * null until init runs.
     */
    private Context mContext;
    private String extimsg;

    public static CabbageClientSDK getInstance() {
        if (sInst == null) {
            synchronized (CabbageClientSDK.class) {
                // The second null check, inside the lock, keeps two threads that both saw null
                // from each building an instance.
                if (sInst == null) {
                    sInst = new CabbageClientSDK();
                }
            }
        }

        return sInst;
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.d("XCC_UC", "onInitSucc");
            // The Bundle is null here, so the game gets only the code INIT_SUCCESS with no extra
            // fields.
            onCabbageCallBack("INIT_SUCCESS", null);
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            Log.d("XCC_UC", "onInitFailed");
            // The SDK's failure text goes under key msg, beside result "-1".
            onCabbageFail("INIT_FAIL", "msg", data);
        }

        // 用户调用登录，登录成功回调
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.d("XCC_UC", "onLoginSucc");

            Bundle ret = new Bundle();
            ret.putString("access_token", sid);
            // openid is always the literal "0", so the SDK session id, sent as access_token, is
            // the only user value the game receives.
            ret.putString("openid", "0");
            onCabbageCallBack("LOGIN_SUCCESS", ret);

        }

        // 用户调用登录，登录失败回调
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Log.d("XCC_UC", "onLoginFailed :" + desc);
            Bundle ret = new Bundle();
            // The reason goes under error_tips, the same key doLogin uses when the SDK refuses the
            // login call synchronously.
            ret.putString("result", "-1");
            ret.putString("error_tips", desc);
            onCabbageCallBack("LOGIN_FAIL", ret);
        }

        @Subscribe(event = 7)
        private void onPaySucc(final Bundle data) {
            // The game gets the fixed transNo text and result "00"; nothing from the SDK's payment
            // data is put into ret.
            Bundle ret = new Bundle();
            ret.putString("transNo", "支付成功");
            ret.putString("result", "00");
            onCabbageCallBack("PAY_SUCCESS", ret);
        }

        @Subscribe(event = 8)
        private void onPayFail(String data) {
            // The failure text is logged and then passed on unchanged under msg, the same key
            // doPay uses when the call is refused.
            Log.d("xcc","data ="+data);
            Bundle ret = new Bundle();
            ret.putString("result", "-1");
            ret.putString("msg", data);
            onCabbageCallBack("PAY_FAIL", ret);
        }

        // 切换账号请求，按注销成功回调给游戏
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(final String sid) {
            // The new sid is not passed on, so the game gets no token from this event.
            onCabbageCallBack("LOGOUT_SUCCESS", null);
        }

        // 当前帐户注销后，通知游戏注销成功
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.d("XCC_UC", "onLogoutSucc");
            onCabbageCallBack("LOGOUT_SUCCESS", null);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            // Only logs, so the game gets no callback for this event.
            Log.d("XCC_UC", "onLogoutFailed");
        }

        @Subscribe(event = 15)
        private void onExitSucc(String desc) {
            Log.d("XCC_UC", "onExit");
            //用户确认退出游戏
            Bundle ret = new Bundle();
            // exit_existed is always "0" for a confirmed exit.
            ret.putString("exit_existed", "0");
            onCabbageCallBack("EXIT_SUCCESS", ret);
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            // Only logs, so no callback reaches the game when the exit is cancelled.
            Log.d("XCC_UC", "onExitCanceled");
        }
    };

    /** Tells the game that code failed: result "-1", and the reason under key. */
    private void onCabbageFail(String code, String key, String reason) {
        Bundle ret = new Bundle();
        ret.putString("result", "-1");
        ret.putString(key, reason);
        onCabbageCallBack(code, ret);
    }

    /**
     * The context must be an Activity whose meta-data holds an integer GAME_ID. Otherwise the
     * cast, the null metaData or the parse throws, initSdk is never called and the game gets
     * INIT_FAIL. The receiver is registered before the try, so it stays subscribed even then.
     */
    @Override
    public void init(final Context context) {
        mContext = context;
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // When GAME_ID is absent, String.valueOf turns the null into the text "null", so
            // parseInt throws NumberFormatException, which is caught below as INIT_FAIL.
            String chGameId = String.valueOf(appInfo.metaData.get("GAME_ID"));

            ParamInfo gameParamInfo = new ParamInfo();
            gameParamInfo.setGameId(Integer.parseInt(chGameId));
            // Orientation is read once, from the configuration at init time, and
            // onConfigurationChanged does nothing, so a later rotation does not change what the
            // SDK was given.
            if (context.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            } else {
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
            }

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);

            // Success or failure of init then arrives through events 1 and 2, not as a return
            // value.
            UCGameSdk.defaultSdk().initSdk((Activity) context, sdkParams);

        } catch (Exception e) {
            e.printStackTrace();
            onCabbageFail("INIT_FAIL", "msg", e.toString());
        }
    }

    /**
     * This uses the Context stored by init as the Activity. The result comes back through events
     * 4 and 5, or as LOGIN_FAIL when the SDK refuses the call, for example before init succeeded.
     */
    @Override
    public void doLogin() {
        try {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("offline_login", false);
            UCGameSdk.defaultSdk().login((Activity) mContext, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            onCabbageFail("LOGIN_FAIL", "error_tips", e.toString());
        } catch (AliNotInitException e) {
            e.printStackTrace();
            onCabbageFail("LOGIN_FAIL", "error_tips", e.toString());
        }
    }

    //客户端无注销逻辑，直接返回注销成功
    @Override
    public void doLogout() {
        onCabbageCallBack("LOGOUT_SUCCESS", null);
    }

    /**
     * sdk_info must be a JSON string holding amount, callbackInfo, cpOrderId and notifyUrl. A
     * missing key throws JSONException, which is printed, and no payment starts. The outcome comes
     * back through events 7 and 8, or as PAY_FAIL when the SDK refuses the call.
     */
    @Override
    public void doPay(Bundle moneyInfo) {
        try {
            // sdk_info is parsed anew for each field, and all four lookups read the same string;
            // amount stays a string and is passed through as is.
            String amount = new JSONObject(moneyInfo.getString("sdk_info")).getString("amount");
            debug("XCC_UC", "amount = " + amount);
            String callbackInfo = new JSONObject(moneyInfo.getString("sdk_info")).getString("callbackInfo");
            debug("XCC_UC", "callbackInfo = " + callbackInfo);
            String cpOrderId = new JSONObject(moneyInfo.getString("sdk_info")).getString("cpOrderId");
            debug("XCC_UC", "cpOrderId = " + cpOrderId);
            // goods_name comes straight from the Bundle, not from sdk_info, so when it is absent
            // product_name is sent as null.
            String good_name = moneyInfo.getString("goods_name");
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("notify_url", new JSONObject(moneyInfo.getString("sdk_info")).getString("notifyUrl"));
            // getAppName returns null when the label lookup throws, and that null is then sent as
            // app_name.
            sdkParams.put("app_name", getAppName(mContext));
            sdkParams.put("order_amount", amount);
            sdkParams.put("product_name", good_name);
            sdkParams.put("attach_info", callbackInfo);
            sdkParams.put("cp_order_id", cpOrderId);
            UCGameSdk.defaultSdk().pay((Activity) mContext, sdkParams);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            onCabbageFail("PAY_FAIL", "msg", e.toString());
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            onCabbageFail("PAY_FAIL", "msg", e.toString());
        }
    }

    /**
     * Reads the application label through its string resource id. Any exception is printed and
     * null is returned, for instance when labelRes is 0 and getString finds no such resource.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The exit call is posted to the UI thread of the stored Activity, so doExitApp returns at
     * once, and the outcome arrives later through events 15 and 16.
     */
    @Override
    public void doExitApp() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("xcc_uc","doExitApp");
                    // A refusal here is only logged, so in that case the game gets neither
                    // EXIT_SUCCESS nor any other callback.
                    UCGameSdk.defaultSdk().exit((Activity)mContext, null);
                } catch (AliLackActivityException e) {
                    Log.d("xcc_uc","e ="+e.toString());
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    Log.d("xcc_uc","e ="+e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Achievement data is not forwarded anywhere.
     */
    @Override
    public void doSubmitACHV(Bundle roleinfo) {

    }

    @Override
    public void startCpaturer(Bitmap bitmap) {

    }

    /**
     * These lifecycle hooks do nothing; among them only onDestroy has work to do.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {
        // Stops SDK events from reaching this instance; a later init registers the same receiver
        // again.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void doVerify(Activity context) {

        return;
    }

    @Override
    public String getChannelOrderData() {
        // No channel order data is built, so callers always get null.
        return null;
    }

    //兼容实现
    @Override
    public Bundle serverPayResult() {
        // Always null; payment outcomes reach the game only through the PAY_SUCCESS and PAY_FAIL
        // callbacks.
        return null;
    }
}
