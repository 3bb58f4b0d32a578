package example;

import android.app.Activity;
import android.os.Bundle;

import channel.sdk.CabbageClientSDK;
import jedi.cabbagesdk.module.view.CabbageTips;

/** The game's part of the start example: its listener prints each callback; it inits, logs in, pays, exits and shows a tips box. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CabbageClientSDK sdk = CabbageClientSDK.getInstance();
        sdk.setListener((code, data) -> System.out.println("callback " + code + " " + data));
        sdk.init(this);
        sdk.doLogin();
        Bundle moneyInfo = new Bundle();
        moneyInfo.putString("sdk_info",
                "{\"amount\":\"6.00\",\"callbackInfo\":\"role-7\",\"cpOrderId\":\"order-42\",\"notifyUrl\":\"http://localhost/notify\"}");
        moneyInfo.putString("goods_name", "60 gems");
        sdk.doPay(moneyInfo);
        sdk.doExitApp();
        CabbageTips tips = new CabbageTips(this);
        tips.setMsg(1, "账号已在别处登录");
        tips.show();
    }
}
