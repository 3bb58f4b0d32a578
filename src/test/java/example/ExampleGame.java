/*
 * Runs the launch flow end to end under Robolectric and prints what it shows: the privacy text,
 * the started activity and the device ids. Agreeing starts the activity named in meta-data. That
 * activity is then built by reflection from the captured intent, so its onCreate runs the game's
 * SDK calls. Its tips box button is clicked last. Idling the main looper then lets the posted
 * device-id callback fill the static ids before they are printed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jedi.cabbagesdk.base.CabbageSDKAPP;

import jedi.cabbagesdk.module.util.CabbageResFinder;
import jedi.cabbagesdk.module.view.IntentToAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: the app as a game ships it, from the launcher's privacy agreement to the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void start() throws Exception {
        IntentToAvtivity launcher = Robolectric.buildActivity(IntentToAvtivity.class).setup().get();
        // The newest dialog here is the privacy dialog that the launcher showed in onCreate.
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(CabbageResFinder.getId(launcher, "id", "cbg_content"));
        System.out.println("privacy text:\n" + content.getText());
        privacy.findViewById(CabbageResFinder.getId(launcher, "id", "cbg_btn_agree")).performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        System.out.println("started activity: " + started.getComponent().getClassName());
        // Robolectric records the start without creating the activity, so the test builds it with
        // the same intent to run its onCreate.
        Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(CabbageResFinder.getId(launcher, "id", "cbg_dialog_tips_btn")).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("device ids: oaid=" + CabbageSDKAPP.oaid + " vaid=" + CabbageSDKAPP.vaid + " aaid=" + CabbageSDKAPP.aaid);
    }
}
