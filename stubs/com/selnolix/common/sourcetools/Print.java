// Stand-in for the cloud search host's log helper; the host app provides the real one.
package com.selnolix.common.sourcetools;

import android.util.Log;

public class Print {
    public static void d(String msg) {
        Log.d("CloudSearch", msg);
    }
}
