/*
 * Robolectric tests of the SDK's dialogs on a bare activity, finding views by resource name
 * through CabbageResFinder. They cover the terms web dialog with its progress box and a JavaScript
 * close hook, the progress box's show and remove, and the tips box whose button logs the player
 * out.
 */
package jedi.cabbagesdk.module.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import channel.sdk.CabbageClientSDK;
import jedi.cabbagesdk.module.util.CabbageResFinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int id(String name) {
        return CabbageResFinder.getId(activity, "id", name);
    }

    @Test
    public void termsPageLoadsWithAProgressBoxAndClosesFromJavaScript() throws Exception {
        CabbagePrivacyWebDialog dialog = new CabbagePrivacyWebDialog(activity);
        dialog.loadUrl("http://localhost/agreement.html");
        dialog.show();
        ShadowWebView web = shadowOf((WebView) dialog.findViewById(id("cbg_dialog_web")));
        assertEquals("http://localhost/agreement.html", web.getLastLoadedUrl());

        // The test calls the WebViewClient callbacks itself with null views: page start must show
        // a CabbageProgressDialog, and page finish must dismiss it.
        web.getWebViewClient().onPageStarted(null, web.getLastLoadedUrl(), null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CabbageProgressDialog && progress.isShowing());
        web.getWebViewClient().onPageFinished(null, web.getLastLoadedUrl());
        assertFalse(progress.isShowing());

        // The dialog is expected to register a JavaScript interface named Huchi whose onClose
        // closes it. Reflection takes the place of a page calling it.
        Object huchi = web.getJavascriptInterface("Huchi");
        huchi.getClass().getMethod("onClose").invoke(huchi);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressBoxShowsItsMessageThenGoes() {
        // Built with null as its second argument, which the test expects the box to accept.
        CabbageProgressDialog dialog = new CabbageProgressDialog(activity, null);
        dialog.showDialog("正在加载");
        assertTrue(dialog.isShowing());
        assertEquals("正在加载", ((TextView) dialog.findViewById(id("mango_sdk_progress_msg"))).getText().toString());
        // removeDiaog must leave the box not showing.
        dialog.removeDiaog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tipsShowsItsMessageAndItsButtonLogsOut() {
        List<String> codes = new ArrayList<>();
        // Replaces the singleton's listener, so a listener left by another test cannot receive
        // these callbacks.
        CabbageClientSDK.getInstance().setListener((code, data) -> codes.add(code));
        CabbageTips tips = new CabbageTips(activity);
        tips.setMsg(1, "账号已在别处登录");
        tips.show();
        assertEquals("账号已在别处登录", ((TextView) tips.findViewById(id("cbg_content"))).getText().toString());

        // The button must send LOGOUT_SUCCESS through the client SDK's listener and dismiss the
        // box, even though init never ran in this test.
        tips.findViewById(id("cbg_dialog_tips_btn")).performClick();
        assertEquals(List.of("LOGOUT_SUCCESS"), codes);
        assertFalse(tips.isShowing());
    }
}
