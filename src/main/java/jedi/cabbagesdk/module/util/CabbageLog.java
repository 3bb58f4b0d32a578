/*
 * Writes debug messages to logcat under the fixed tag CabbageSDK.
 */
package jedi.cabbagesdk.module.util;

import android.util.Log;

public class CabbageLog {
    public static void debug(String msg) {
        Log.d("CabbageSDK", msg);
    }
}
