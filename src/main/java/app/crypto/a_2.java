package app.crypto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The autostart settings launcher BatteryOptClickListener's brand switch calls (AutoStarter's
 * private helpers under their R8 names; that library is not served here): per brand, the
 * vendor's security app packages and the screens in them that list the apps allowed to start on
 * their own.
 */
public final class a_2 {

    /** Read by the brand switch; no brand case uses it. */
    public static int a;

    private a_2() {
    }

    /**
     * With one of the packages installed, opens (if open) the first of the screens that starts.
     * True once one started.
     */
    public static boolean a(Context context, List<String> packages, List<Intent> intents, boolean open) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : packages) {
            try {
                pm.getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            return !open || c(context, intents);
        }
        return false;
    }

    /** A screen of a vendor app, in a new task if asked. */
    public static Intent b(String pkg, String cls, boolean newTask) {
        Intent intent = new Intent().setClassName(pkg, cls);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Starts the first of the intents that starts; true once one did. */
    public static boolean c(Context context, List<Intent> intents) {
        for (Intent intent : intents) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // this phone has no such screen: the next one
            }
        }
        return false;
    }
}
