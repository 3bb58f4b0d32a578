/*
 * Reads the game and channel identifiers from the manifest meta-data into static fields at process
 * start, then asks ChannelHelper for the device ids. Other classes read these static fields. The
 * tests show ChannelHelper filling oaid, vaid and aaid, and the privacy page URLs being built from
 * gameID and thirdChannelID.
 */
package com.jedi.cabbagesdk.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import channel.sdk.ChannelHelper;
import jedi.cabbagesdk.module.util.CabbageLog;

public class CabbageSDKAPP extends Application {
    public static String gameID;
    public static String thirdChannelID;
    public static String thirdChannelFlag;
    public static String oaid;
    public static String vaid;
    public static String aaid;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing key into the text "null" rather than null. A missing
            // meta-data bundle throws, the exception is caught, and the fields stay unset.
            gameID = String.valueOf(appInfo.metaData.get("gameID"));
            thirdChannelID = String.valueOf(appInfo.metaData.get("thirdChannelID"));
            thirdChannelFlag = String.valueOf(appInfo.metaData.get("thirdChannelFlag"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when the meta-data read failed, and the updater only logs the id text it
        // is given.
        new ChannelHelper(new ChannelHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                CabbageLog.debug(ids);
            }
        }).getDeviceIds(this);
    }
}
