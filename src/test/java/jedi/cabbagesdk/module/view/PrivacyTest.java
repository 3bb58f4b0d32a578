/*
 * Robolectric tests of the launcher's privacy flow. Each launch sets the static channel flag
 * first, since the dialog's text and the confirm box's extra line depend on it. Links are found as
 * ClickableSpans in the text. Terms pages are checked through the web view of the newest dialog,
 * whose URL is built from gameID and thirdChannelID. Agree and disagree are driven by clicking
 * buttons found by resource name.
 */
package jedi.cabbagesdk.module.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jedi.cabbagesdk.base.CabbageSDKAPP;

import jedi.cabbagesdk.module.util.CabbageResFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    private IntentToAvtivity launcher;

    private Dialog launch(String flag) {
        // Set before the activity is built, because the privacy dialog is created during its
        // onCreate.
        CabbageSDKAPP.thirdChannelFlag = flag;
        launcher = Robolectric.buildActivity(IntentToAvtivity.class).setup().get();
        // Each call builds a new launcher and returns the dialog that launch just showed.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Generic so callers get a TextView or a View without a cast; a wrong type fails at the
     * assignment with a ClassCastException.
     */
    private <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(CabbageResFinder.getId(launcher, "id", name));
    }

    /**
     * Collects the text each ClickableSpan covers, in the order getSpans returns them; the text
     * must be a Spanned or the cast fails.
     */
    private static List<String> clickableTitles(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        List<String> titles = new ArrayList<>();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            titles.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        }
        return titles;
    }

    /**
     * The link click opens a web dialog, which is now the newest one, and its last loaded URL is
     * read from there.
     */
    private String loadedUrl() {
        WebView web = view(ShadowDialog.getLatestDialog(), "cbg_dialog_web");
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void privacyTextFollowsTheChannelFlagWithClickableTitles() {
        // The first flag adds a third title. With "uc" only the two shared titles remain, and the
        // extra text is gone.
        assertEquals(List.of("《用户协议》", "《隐私政策》", "《小米游戏服务隐私政策》"),
                clickableTitles(view(launch("xiaomi"), "cbg_content")));
        TextView other = view(launch("uc"), "cbg_content");
        assertEquals(List.of("《用户协议》", "《隐私政策》"), clickableTitles(other));
        assertFalse(other.getText().toString().contains("小米"));
    }

    @Test
    public void titleOpensTheTermsPage() {
        TextView content = view(launch("uc"), "cbg_content");
        Spanned spanned = (Spanned) content.getText();
        // Clicking the second span must open the policy page. The path joins gameID and
        // thirdChannelID with no separator, so gameID 1001 and a channel id of 7 would give the
        // segment 10017.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[1].onClick(content);
        assertEquals("http://www.privacy-docs.example/" + CabbageSDKAPP.gameID + CabbageSDKAPP.thirdChannelID
                + "/policy.html", loadedUrl());
    }

    @Test
    public void agreeStartsTheGameActivity() {
        Dialog dialog = launch("uc");
        view(dialog, "cbg_btn_agree").performClick();
        // Agreeing must dismiss the dialog, start the meta-data activity and finish the launcher.
        assertFalse(dialog.isShowing());
        assertEquals("example.GameActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void disagreeAsksAgainWithLinksAndTheXiaomiLineOnlyForXiaomi() {
        Dialog dialog = launch("xiaomi");
        // Disagreeing must replace the privacy dialog with a CabbagePrivacyConfirm.
        view(dialog, "cbg_btn_disagree").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CabbagePrivacyConfirm);
        assertFalse(dialog.isShowing());
        TextView xiaomiLine = view(confirm, "cbg_xm_rule");
        assertEquals(View.VISIBLE, xiaomiLine.getVisibility());
        assertEquals(List.of("《小米游戏服务隐私政策》"), clickableTitles(xiaomiLine));

        // The cbg_rule view itself is clicked, not a span, and it must open the agreement page.
        view(confirm, "cbg_rule").performClick();
        assertEquals("http://www.privacy-docs.example/" + CabbageSDKAPP.gameID + CabbageSDKAPP.thirdChannelID
                + "/agreement.html", loadedUrl());

        view(confirm, "cbg_btn_agree").performClick();
        assertEquals("example.GameActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // A fresh "uc" launch checks that the extra line is INVISIBLE, which still takes its
        // layout space, and not GONE.
        view(launch("uc"), "cbg_btn_disagree").performClick();
        assertEquals(View.INVISIBLE, view(ShadowDialog.getLatestDialog(), "cbg_xm_rule").getVisibility());
    }
}
