// Stand-in for the MSA SDK, a device's id service that no registry serves. The OAID is made once for
// the device and kept; the VAID and AAID are derived from it and the app's package.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString();

    /** Returns 0 and hands the ids to the listener later, on the main thread. */
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        final String packageName = context.getPackageName();
        final IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return OAID;
            }

            @Override
            public String getVAID() {
                return derive("vaid");
            }

            @Override
            public String getAAID() {
                return derive("aaid");
            }

            private String derive(String kind) {
                return UUID.nameUUIDFromBytes((kind + OAID + packageName).getBytes(StandardCharsets.UTF_8)).toString();
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, supplier);
            }
        });
        return 0;
    }
}
