/*
 * Asks the launcher, only once per install, to add a home-screen shortcut with the app name and
 * icon that opens the given intent; a boolean in private preferences named after the class records
 * that the request was sent.
 */
package braviren.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import talking.ring.R;

public class ShortcutHelper {

    private static String prefsName = ShortcutHelper.class.getSimpleName();

    public static void createShortcut(Context _context, Intent _shortcutIntent) {
        if (!_context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("ShortCut", false)) {
            // The flag is committed before the broadcast, so a launcher that ignores the request
            // never receives a second one.
            _context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean("ShortCut", true).commit();
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // Tells the launcher not to add another shortcut if one with the same name already
            // exists.
            intent.putExtra("duplicate", false);
            int shortcutIcon = R.drawable.ico;
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, _context.getString(R.string.app_name));
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(_context, shortcutIcon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, _shortcutIntent);
            _context.sendBroadcast(intent);
        }
    }
}
