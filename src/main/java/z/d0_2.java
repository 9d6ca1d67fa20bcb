package z;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

/** NotificationManagerCompat under its R8 name. */
public final class d0_2 {

    private d0_2() {
    }

    /** The packages with an enabled notification listener. */
    public static Set<String> a(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context);
    }
}
