/* Stand-in for Umeng's UMConfigure (analytics SDK set-up): logs the call with android.util.Log. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + context.getPackageName() + ", device type " + deviceType);
    }
}
