/*
 * Fetches device identifiers through MdidSdkHelper. getDeviceIds starts the lookup with this
 * object as the listener. OnSupport later stores the OAID, VAID and AAID in static fields of
 * CabbageSDKAPP and hands a readable summary to the AppIdsUpdater, if one was given.
 */
package channel.sdk;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.jedi.cabbagesdk.base.CabbageSDKAPP;

public class ChannelHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;
    public ChannelHelper(AppIdsUpdater callback){

        _listener = callback;
    }

    public void getDeviceIds(Context cxt){
        int nres = initMdidSdk(cxt);
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }

    private int initMdidSdk(Context cxt) {
        // The returned code is only logged by getDeviceIds, while the identifiers arrive later
        // through OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Without a supplier nothing is stored, so the CabbageSDKAPP fields keep whatever values
        // they held before.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        CabbageSDKAPP.oaid = oaid;
        CabbageSDKAPP.vaid = vaid;
        CabbageSDKAPP.aaid = aaid;
        String idstr = "support: " + (isSupport ? "true" : "false") + "\n" + "OAID: " + oaid + "\n" + "VAID: "
                + vaid + "\n" + "AAID: " + aaid + "\n";
        if(_listener!=null){
            _listener.OnIdsAvalid(idstr);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
