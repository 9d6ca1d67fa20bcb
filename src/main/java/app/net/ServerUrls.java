/*
 * Builds the environment-to-URL map once, at class load. DEBUG and DEV share the staging host, and
 * CN_PROD and US_PROD each get their own regional host. DEFAULT_ENV is CN_PROD when the c_2.O()
 * check returns true, otherwise US_PROD. BaseUrlInterceptor reads both fields for every call.
 */
package app.net;

import java.util.Map;

/** Server URLs by environment. */
public abstract class ServerUrls {

    public static final Map SERVER_URLS;
    public static final ObserveStateJob DEFAULT_ENV;

    static {
        a7.e_2[] entries = new a7.e_2[4];
        entries[0] = new a7.e_2(ObserveStateJob.DEBUG, "https://staging.example");
        entries[1] = new a7.e_2(ObserveStateJob.DEV, "https://staging.example");
        entries[2] = new a7.e_2(ObserveStateJob.CN_PROD, "https://region-a.example");
        entries[3] = new a7.e_2(ObserveStateJob.US_PROD, "https://region-b.example");
        Map map = b7.u_2.W(entries);
        SERVER_URLS = map;

        DEFAULT_ENV = !com.bumptech.glide.c_2.O() ? ObserveStateJob.US_PROD : ObserveStateJob.CN_PROD;
    }
}
