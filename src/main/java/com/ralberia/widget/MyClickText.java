/*
 * Draws a span of text in privacy_color with no underline and, on tap, opens FirmNewActivity with
 * a title and the protocol URL. Taps within MIN_CLICK_DELAY_TIME ms of the last accepted one are
 * dropped.
 */
package com.ralberia.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.mvp.firm.FirmNewActivity;

import java.util.Calendar;

class MyClickText extends ClickableSpan {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private Context context;
    private long lastClickTime = 0;

    public MyClickText(Context context) {
        this.context = context;
    }

    /**
     * Returns true and records the time only when more than 1000 ms have passed since the last
     * accepted tap; lastClickTime starts at 0, so the first tap passes.
     */
    private boolean click() {
        boolean flag = false;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = currentTime;
        }
        return flag;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.privacy_color));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // For example, with the last accepted tap at 5000 ms, a tap at 5800 is ignored and one at
        // 6001 opens the page.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            Intent intent = new Intent(context, FirmNewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", ApiUrl.USER_PROTOCAL);
            context.startActivity(intent);
        }

    }
}
