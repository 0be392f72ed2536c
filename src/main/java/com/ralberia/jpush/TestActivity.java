/*
 * Activity that displays a notification's title and alert text, along with the schoolId and typeNo
 * cached by MyReceiver when the notification arrived. It looks them up by the notification id that
 * MyReceiver saved when the notification was opened. Pressing back opens SupplierTabActivity with
 * a "back" extra.
 */
package com.ralberia.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberia.data.ACache;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.utils.LogUtil;

/**
 * 自定义 Activity，显示通知内容。
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("用户自定义打开的Activity");

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");

            LogUtil.logMsg("接受到的信息schoolId是" + JPushSp.getJpushSchoolId() + "typeNo是" + JPushSp.getJpushTypeNo());
            bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            // The key is the id saved on open, and the value is the "schoolId,typeNo,id" string
            // cached on arrival. For example, "12,3,45" gives s[0] = "12" and s[1] = "3".
            String[] s = ACache.get(this).getAsString(JPushSp.getJpushNoticeId()).split(",");
            textView.setText("Title : " + title + "  Content : " + content + "   schoolId是" + s[0] + "  typeNo是" + s[1]);
        }

        addContentView(textView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes this screen and opens the main tab activity, marked with back = true.
        Intent intent = new Intent(this, SupplierTabActivity.class);
        intent.putExtra("back", true);
        startActivity(intent);
        finish();
    }
}
