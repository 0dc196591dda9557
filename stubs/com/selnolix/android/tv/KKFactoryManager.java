// Stand-in for the TV device's factory manager; the TV's system provides the real one.
package com.selnolix.android.tv;

import android.content.Context;
import android.os.Build;

public class KKFactoryManager {
    private static final KKFactoryManager INSTANCE = new KKFactoryManager();

    public static KKFactoryManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }
}
