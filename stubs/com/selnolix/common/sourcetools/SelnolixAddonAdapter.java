// Stand-in for the cloud search host's add-on adapter; the host app provides the real one.
package com.selnolix.common.sourcetools;

import android.content.Context;
import android.os.Build;

public class SelnolixAddonAdapter {
    private static final SelnolixAddonAdapter INSTANCE = new SelnolixAddonAdapter();

    public static SelnolixAddonAdapter getInstance() {
        return INSTANCE;
    }

    public String getPlatFormName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
