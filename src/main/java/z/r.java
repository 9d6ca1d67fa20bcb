package z;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder under the short names SurveyNotifyWorker uses: {@code g} the content
 * intent, {@code s} the notification's fields (its small icon and flags), {@code t} show-when,
 * {@code d} / {@code c} title and text, {@code e(flag, on)} a Notification flag, {@code a()} build.
 */
public final class r {
    private final NotificationCompat.Builder builder;
    public PendingIntent g;
    public final Notification s = new Notification();
    public boolean t = true;

    public r(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    public r d(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public r c(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public r e(int flag, boolean on) {
        s.flags = on ? s.flags | flag : s.flags & ~flag;
        return this;
    }

    public Notification a() {
        Notification notification = builder.setContentIntent(g).setSmallIcon(s.icon).setShowWhen(t).build();
        notification.flags |= s.flags;
        return notification;
    }
}
