/*
 * Robolectric tests of the channel client SDK against the UC SDK stub. Before each test, the
 * singleton is inited with a listener that records every callback code and bundle. Each test then
 * makes a call or sends a stub event and checks the recorded sequence. Index 0 holds the
 * INIT_SUCCESS from setUp unless a test clears the lists, so the result under test usually sits at
 * index 1. The stub's paid flag is reset before each test, and onDestroy runs after each one.
 */
package channel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CabbageClientSDKTest {
    /**
     * Order JSON that the SDK is expected to map onto the stub's order bundle: callbackInfo
     * becomes attach_info, cpOrderId becomes cp_order_id, amount becomes order_amount, and
     * notifyUrl becomes notify_url.
     */
    private static final String SDK_INFO =
            "{\"amount\":\"6.00\",\"callbackInfo\":\"role-7\",\"cpOrderId\":\"order-42\",\"notifyUrl\":\"http://localhost/notify\"}";
    /**
     * A singleton, so its state carries across tests; setUp sets a fresh listener and inits it
     * again each time.
     */
    private final CabbageClientSDK sdk = CabbageClientSDK.getInstance();
    private final List<String> codes = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stub is process-wide and one test sets it to paid, so it has to be reset here.
        UCGameSdk.defaultSdk().setPaid(false);
        sdk.setListener((code, data) -> {
            codes.add(code);
            bundles.add(data);
        });
        sdk.init(activity);
    }

    @After
    public void tearDown() {
        sdk.onDestroy();
    }

    /**
     * goods_name is expected to reach the order as product_name.
     */
    private Bundle payment(String sdkInfo) {
        Bundle moneyInfo = new Bundle();
        moneyInfo.putString("sdk_info", sdkInfo);
        moneyInfo.putString("goods_name", "60 gems");
        return moneyInfo;
    }

    @Test
    public void initTellsTheGame() {
        assertEquals(List.of("INIT_SUCCESS"), codes);
    }

    @Test
    public void failedInitTellsTheGameAndLoginThenFails() {
        // Puts 0 under the GAME_ID meta-data key, and the test expects init to fail, matching the
        // stub's rule that only a positive game id succeeds. Login after that failed init must
        // give LOGIN_FAIL and must not throw.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("GAME_ID", 0);
        // Drops the INIT_SUCCESS from setUp so the sequence starts with this second init.
        codes.clear();
        bundles.clear();
        sdk.init(activity);
        sdk.doLogin();
        assertEquals(List.of("INIT_FAIL", "LOGIN_FAIL"), codes);
        assertEquals("-1", bundles.get(0).getString("result"));
    }

    @Test
    public void loginPassesTheSessionOrItsFailure() {
        sdk.doLogin();
        assertEquals("LOGIN_SUCCESS", codes.get(1));
        // The stub's login sends a random UUID, so the token can only be checked for being
        // non-empty.
        assertFalse(bundles.get(1).getString("access_token").isEmpty());
        assertEquals("0", bundles.get(1).getString("openid"));

        // Event 5 is sent by hand, and the test expects it to become LOGIN_FAIL with its argument
        // as error_tips.
        UCGameSdk.defaultSdk().sendEvent(5, "cancelled");
        assertEquals("LOGIN_FAIL", codes.get(2));
        assertEquals("-1", bundles.get(2).getString("result"));
        assertEquals("cancelled", bundles.get(2).getString("error_tips"));
    }

    @Test
    public void logoutAccountSwitchAndLogoutEventsBringLogoutSuccess() {
        // The expected list holds three LOGOUT_SUCCESS codes for these four actions, so one of
        // them must add no callback.
        sdk.doLogout();
        UCGameSdk.defaultSdk().sendEvent(13, null);
        UCGameSdk.defaultSdk().sendEvent(14, null);
        UCGameSdk.defaultSdk().sendEvent(23, "sid");
        assertEquals(List.of("INIT_SUCCESS", "LOGOUT_SUCCESS", "LOGOUT_SUCCESS", "LOGOUT_SUCCESS"), codes);
    }

    @Test
    public void unpaidOrderBringsPayFail() {
        // With the stub unpaid, pay sends event 8 with the order id in its text, and the test
        // expects that text in msg.
        sdk.doPay(payment(SDK_INFO));
        assertEquals("PAY_FAIL", codes.get(1));
        assertEquals("-1", bundles.get(1).getString("result"));
        assertTrue(bundles.get(1).getString("msg").contains("order-42"));
    }

    @Test
    public void paidOrderBringsPaySuccessAndCarriesTheCallbackInfo() {
        // A one-slot array lets the anonymous receiver hand the order bundle back to the test.
        final Bundle[] order = new Bundle[1];
        SDKEventReceiver orderReceiver = new SDKEventReceiver() {
            // The stub calls setAccessible on declared methods, so a private subscriber still gets
            // event 7.
            @Subscribe(event = 7)
            private void onPaySucc(Bundle data) {
                order[0] = data;
            }
        };
        UCGameSdk.defaultSdk().registerSDKEventReceiver(orderReceiver);
        UCGameSdk.defaultSdk().setPaid(true);
        sdk.doPay(payment(SDK_INFO));
        // The stub delivers events synchronously, so the order has already arrived; unregistering
        // keeps this receiver out of later tests.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(orderReceiver);

        assertEquals("PAY_SUCCESS", codes.get(1));
        // transNo is expected to hold a fixed literal, not an order number.
        assertEquals("支付成功", bundles.get(1).getString("transNo"));
        assertEquals("00", bundles.get(1).getString("result"));
        assertEquals("role-7", order[0].getString("attach_info"));
        assertEquals("order-42", order[0].getString("cp_order_id"));
        assertEquals("6.00", order[0].getString("order_amount"));
        assertEquals("http://localhost/notify", order[0].getString("notify_url"));
        assertEquals("60 gems", order[0].getString("product_name"));
    }

    @Test
    public void sdkInfoWithoutAKeyStartsNoPayment() {
        // The same JSON without callbackInfo; the test expects no callback at all, not even
        // PAY_FAIL.
        sdk.doPay(payment("{\"amount\":\"6.00\",\"cpOrderId\":\"order-42\",\"notifyUrl\":\"http://localhost/notify\"}"));
        assertEquals(List.of("INIT_SUCCESS"), codes);
    }

    @Test
    public void exitConfirmedBringsExitSuccessAndCancelIsOnlyLogged() {
        // The stub answers doExitApp with event 15, which must give EXIT_SUCCESS with exit_existed
        // "0". The later event 16 must add nothing.
        sdk.doExitApp();
        UCGameSdk.defaultSdk().sendEvent(16, null);
        assertEquals(List.of("INIT_SUCCESS", "EXIT_SUCCESS"), codes);
        assertEquals("0", bundles.get(1).getString("exit_existed"));
    }

    @Test
    public void appNameIsTheLabelOrNullForLiteralText() {
        // Expects the label from the test manifest. Once labelRes is 0, the label is no longer a
        // resource and getAppName must return null.
        assertEquals("Cabbage SDK", CabbageClientSDK.getAppName(activity));
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.labelRes = 0;
        assertNull(CabbageClientSDK.getAppName(activity));
    }

    @Test
    public void noCallbackAfterDestroy() {
        // onDestroy also runs in tearDown, so a second call must not fail.
        sdk.onDestroy();
        // Event 4 is the stub's login event; after onDestroy it must not reach the listener.
        UCGameSdk.defaultSdk().sendEvent(4, "sid");
        assertEquals(List.of("INIT_SUCCESS"), codes);
    }
}
