/*
 * Logs debug messages under a fixed tag, with a bracketed list of attachments in front, and only
 * when the platform reports the tag loggable at DEBUG or VERBOSE. That level is read once, at
 * construction.
 */
package app.log;

import android.util.Log;

import java.util.Locale;

import logtags.LogTag;

public final class TaggedLogger {
    public final String tag;
    public final int level;
    public final String prefix;

    public TaggedLogger(String tag, String... additionalAttachments) {
        int length = additionalAttachments.length;
        String str = "";
        // With attachments a and b the prefix is "[a,b] "; with none it stays empty.
        if (length != 0) {
            StringBuilder str2 = new StringBuilder();
            str2.append('[');
            for (String attachment : additionalAttachments) {
                if (str2.length() > 1) {
                    str2.append(",");
                }
                str2.append(attachment);
            }
            str2.append("] ");

            str = str2.toString();
        }

        this.prefix = str;
        this.tag = tag;
        new LogTag(tag);
        // Lowest priority (VERBOSE to ASSERT) loggable for this tag; 8 if none is
        int priority;
        for (priority = 2; priority <= 7 && !Log.isLoggable(this.tag, priority); priority++) {
        }
        this.level = priority;
    }

    public final void debug(String message, Object... args) {
        if (this.level <= 3) {
            // Formatting runs only when args are given, so a message that contains % but has no
            // args is logged unchanged.
            String msg = args.length > 0 ? String.format(Locale.US, message, args) : message;
            msg = this.prefix.concat(msg);
            Log.d(this.tag, msg);
        }
    }
}
