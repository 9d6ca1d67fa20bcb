package app.base;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import app.flow.LoginSignInCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsCodeObserver extends ContentObserver {
    public static int lastSmsId = 0;
    public final ContentResolver resolver;
    public final LoginSignInCallback listener;

    public SmsCodeObserver(ContentResolver contentResolver, LoginSignInCallback loginSignInCallback) {
        super(null);
        this.resolver = contentResolver;
        this.listener = loginSignInCallback;
    }

    @Override
    public final void onChange(boolean z, Uri uri) {
        super.onChange(z, uri);
        if (s7.h_2.A0(String.valueOf(uri), "content://sms/raw")) {
            return;
        }
        Cursor query = this.resolver.query(Uri.parse("content://sms"), new String[]{"_id", "body", "date"}, null, null, "date desc");
        if (query != null) {
            Throwable failure = null;
            try {
                if (query.moveToFirst()) {
                    // This catch silently skips a message whose _id or date is not a number or
                    // whose column is missing.
                    try {
                        String string = query.getString(query.getColumnIndex("_id"));
                        String string2 = query.getString(query.getColumnIndex("date"));
                        x4.a_2.q("getString(...)", string2);
                        long date = Long.parseLong(string2);
                        // Only messages from the last minute that are newer than the last one handled
                        if (System.currentTimeMillis() - date <= 60000 && lastSmsId < Integer.parseInt(string)) {
                            // lastSmsId is static and shared by every observer; with lastSmsId 41,
                            // message 42 is handled and stored, and a second change notice for 42
                            // is skipped.
                            lastSmsId = Integer.parseInt(string);
                            LoginSignInCallback listener = this.listener;
                            String string3 = query.getString(query.getColumnIndex("body"));
                            // Example: "Code 123456 valid" yields 123456; "12 and 1234567" also
                            // yields 123456, since find takes the first 4-to-6-digit run, which
                            // can be the start of a longer number.
                            Matcher matcher = Pattern.compile("(\\d{4,6})").matcher(string3);
                            if (matcher.find()) {
                                String group = matcher.group(0);
                                if (group != null) {
                                    listener.showToast(group);
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
            } catch (Throwable th) {
                // The failure is kept so the finally block hands it to d_2.h along with the
                // cursor.
                failure = th;
                throw th;
            } finally {
                com.bumptech.glide.d_2.h(query, failure);
            }
        }
    }
}
