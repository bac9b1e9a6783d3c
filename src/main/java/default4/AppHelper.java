/*
 * A process-wide singleton that wraps the default SharedPreferences, fragment replacement, an
 * OK-only alert dialog and HTML-to-text conversion for names. The calls that take a context work
 * at any time. getStoredString and putStoredString use the context stored by init instead, so
 * App.onCreate has to have called init before they are used.
 */
package default4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Preferences, fragment and dialog helpers. The stored-string calls take no context: they use the
 * application context handed over once in init.
 */
public class AppHelper {
    private static AppHelper instance;
    /**
     * Holds the application context rather than an activity, so keeping it in this static
     * singleton holds no screen in memory.
     */
    private Context appContext;

    public static AppHelper getInstance() {
        if (instance == null)
            instance = new AppHelper();
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public void putPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, but the next read through the same preferences
        // sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public String getStoredString(String key, String defaultValue) {
        return getPrefString(appContext, key, defaultValue);
    }

    public void putStoredString(String key, String value) {
        putPrefString(appContext, key, value);
    }

    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // commit only schedules the transaction, which runs later on the main thread, so the
        // fragment is not yet attached when this returns.
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }

    public void showMessageDialog(Context context, String title, String message) {
        // The OK button has a null listener, so pressing it just dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Names come as HTML; this gives the plain text.
     */
    public String convertComicName(String comicName) {
        // For example, "Pop <b>1</b>" becomes "Pop 1". Entities such as &amp; are decoded as well.
        return Html.fromHtml(comicName).toString();
    }
}
