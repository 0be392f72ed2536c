/* Stand-in for JPush's JPushInterface: a plain local push service. It keeps the stopped state, the
 * tags and a registration id per install in the app's SharedPreferences, and answers tag
 * operations with a RECEIVE_MESSAGE broadcast to the app's JPushMessageReceiver. */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Extra of ACTION_RECEIVE_MESSAGE holding the JPushMessage. */
    public static final String EXTRA_JPUSH_MESSAGE = "cn.jpush.android.JPUSH_MESSAGE";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "cn.jpush.android.service";
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Registers this install: creates its registration id on first use. */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (debugMode) {
            Log.d(TAG, "init, registration id " + id);
        }
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** The install's id, generated once from a random UUID and kept afterwards. */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    /** Replaces the install's tags with these and reports the result to the app. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
        deliver(context, sequence, new JPushMessage(0, new HashSet<>(tags), null, false));
    }

    /** Removes these tags from the install's tags and reports the result to the app. */
    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        kept.removeAll(tags);
        prefs(context).edit().putStringSet("tags", kept).apply();
        deliver(context, sequence, new JPushMessage(0, new HashSet<>(tags), null, false));
    }

    private static void deliver(Context context, int sequence, JPushMessage message) {
        if (debugMode) {
            Log.d(TAG, "tag operation " + sequence + " done: " + message.getTags());
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_JPUSH_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
