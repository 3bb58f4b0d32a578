/*
 * The launcher stores itself in a static field so that the static, parameterless jumpToActivity
 * can reach it later, start the activity named in meta-data, and close the launcher.
 */
package jedi.cabbagesdk.module.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The launcher: shows the privacy agreement, and on agree starts the game's activity (meta-data mainActivity). */
public class IntentToAvtivity extends Activity {
    /**
     * Holds the most recently created launcher. If jumpToActivity runs before any onCreate, the
     * field is null, and the resulting NullPointerException is caught and printed.
     */
    private static Activity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        new CabbagePrivacyDialog(this).show();
    }

    public static void jumpToActivity() {
        try {
            ApplicationInfo appInfo = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA);
            sActivity.startActivity(new Intent().setClassName(sActivity, appInfo.metaData.getString("mainActivity")));
            // Finishing after the start keeps the launcher from staying behind the game activity.
            sActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
