package com.ralberia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneCallUtil {

    /**
     * Opens the dialer with the number filled in; the user still places the call.
     */
    public static void callDialerInterface(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
