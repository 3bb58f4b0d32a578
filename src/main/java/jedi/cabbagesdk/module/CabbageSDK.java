/*
 * Process-wide singleton whose logout goes to the client SDK's doLogout.
 */
package jedi.cabbagesdk.module;

import channel.sdk.CabbageClientSDK;

public class CabbageSDK {
    private static final CabbageSDK sInst = new CabbageSDK();

    public static CabbageSDK getsInst() {
        return sInst;
    }

    public void logout() {
        CabbageClientSDK.getInstance().doLogout();
    }
}
