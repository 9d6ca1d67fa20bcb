/*
 * Handles the two buttons of the battery-optimization popup. Action 0 asks the system to exempt
 * this app's package from battery optimization. It then opens the notification listener settings
 * when the package is missing from the set d0_2.a returns, runs a brand-specific step chosen from
 * Build.BRAND, and dismisses the popup. Any other action only dismisses. Both startActivity calls
 * catch every Exception and report it through LogHolder.logger when one is set, so neither failure
 * stops the later steps.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.diag.LogLevel;
import app.diag.Logger2;

import com.bumptech.glide.c_2;

import app.crypto.a_2;

import app.log.LogHolder;

import z.d0_2;

import java.util.Locale;
import java.util.Set;

public final class BatteryOptClickListener implements View.OnClickListener {
    /**
     * 0 runs the full optimization flow; any other value only dismisses.
     */
    public final int action;
    public final BatteryOptPopup popup;

    /**
     * Nothing is checked here, so an unknown action code behaves like cancel.
     */
    public BatteryOptClickListener(BatteryOptPopup batteryOptPopup, int action) {
        this.action = action;
        this.popup = batteryOptPopup;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        BatteryOptPopup batteryOptPopup = this.popup;
        switch (i) {
            case 0:
                x4.a_2.r("this$0", batteryOptPopup);
                // The package: Uri here and the contains check below both use the literal package
                // name, so the two must change together with the app's id.
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:com.talvedor.felix"));
                // A failure to start this request is logged, and the listener check and dismissal
                // still run.
                try {
                    batteryOptPopup.d.startActivity(intent);
                } catch (Exception e) {
                    Logger2 sink = LogHolder.logger;
                    if (sink != null) {
                        sink.log(LogLevel.WARN, "BatteryOptPopup", "Open battery optimization request failed: " + e, true);
                    }
                }
                // Only a set lacking the exact string com.talvedor.felix leads to the settings
                // screen. The check runs whether or not the battery request above started.
                Set enabledPackages = d0_2.a(batteryOptPopup.d);
                x4.a_2.q("getEnabledListenerPackages(...)", enabledPackages);
                if (!enabledPackages.contains("com.talvedor.felix")) {
                    try {
                        batteryOptPopup.d.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    } catch (Exception e) {
                        String message = "Open notification listener settings failed: " + e;
                        x4.a_2.r("message", message);
                        LogLevel level = LogLevel.WARN;
                        Logger2 sink = LogHolder.logger;
                        if (sink != null) {
                            sink.log(level, "BatteryOptPopup", message, true);
                        }
                    }
                }
                int flag = a_2.a;
                Activity activity = batteryOptPopup.d;
                x4.a_2.q("getContext(...)", activity);
                // Brand steps are best-effort. An unlisted brand, or an empty Build.BRAND, matches
                // no case and goes straight to dismissal.
                String str = Build.BRAND;
                x4.a_2.q("BRAND", str);
                Locale locale = Locale.ROOT;
                // Lowercasing uses the root locale, so the brand matches under any default locale.
                String lowerCase = str.toLowerCase(locale);
                x4.a_2.q("toLowerCase(...)", lowerCase);
                // Cases are keyed on the lowercased brand's hashCode, and each one confirms with
                // equals, so a different brand that shares a hash does nothing.
                switch (lowerCase.hashCode()) {
                    case -1320380160:
                        // OnePlus is the only brand with a fallback. When a_2.a returns false for
                        // the chain-launch screen, a separate intent with the BACKGROUND_OPTIMIZE
                        // action is handed to a_2.c instead.
                        if (lowerCase.equals("oneplus") && !a_2.a(activity, c_2.Q("com.oneplus.security"), c_2.Q(a_2.b("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity", true)), true)) {
                            Intent optimizeIntent = new Intent();
                            optimizeIntent.setAction("com.android.settings.action.BACKGROUND_OPTIMIZE");
                            optimizeIntent.addFlags(268435456);
                            a_2.c(activity, c_2.Q(optimizeIntent));
                            break;
                        }
                        break;
                    case -1206476313:
                        if (lowerCase.equals("huawei")) {
                            // Huawei passes two candidate intents, the startup manager and then
                            // the protect list, while honor below passes only the protect list
                            // activity.
                            a_2.a(activity, c_2.Q("com.huawei.systemmanager"), c_2.R(new Intent[]{a_2.b("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", true), a_2.b("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity", true)}), true);
                            break;
                        }
                        break;
                    case -759499589:
                        // xiaomi, poco and redmi all pass the same package and the same auto-start
                        // management intent.
                        if (lowerCase.equals("xiaomi")) {
                            a_2.a(activity, c_2.Q("com.miui.securitycenter"), c_2.Q(a_2.b("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", true)), true);
                            break;
                        }
                        break;
                    case 3003984:
                        if (lowerCase.equals("asus")) {
                            // asus passes its power saver settings intent before the auto-start
                            // one, both from a single package.
                            a_2.a(activity, c_2.Q("com.asus.mobilemanager"), c_2.R(new Intent[]{a_2.b("com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings", true), a_2.b("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity", true)}), true);
                            break;
                        }
                        break;
                    case 3318203:
                        if (lowerCase.equals("letv")) {
                            a_2.a(activity, c_2.Q("com.letv.android.letvsafe"), c_2.Q(a_2.b("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", true)), true);
                            break;
                        }
                        break;
                    case 3418016:
                        if (lowerCase.equals("oppo")) {
                            // oppo lists three packages and four intents spread across them, the
                            // most of any brand. vivo below lists two packages and three intents.
                            a_2.a(activity, c_2.R(new String[]{"com.coloros.safecenter", "com.oppo.safe", "com.oplus.battery"}), c_2.R(new Intent[]{a_2.b("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity", true), a_2.b("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity", true), a_2.b("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity", true), a_2.b("com.oplus.battery", "com.oplus.startupapp.view.StartupAppListActivity", true)}), true);
                            break;
                        }
                        break;
                    case 3446443:
                        if (lowerCase.equals("poco")) {
                            a_2.a(activity, c_2.Q("com.miui.securitycenter"), c_2.Q(a_2.b("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", true)), true);
                            break;
                        }
                        break;
                    case 3620012:
                        if (lowerCase.equals("vivo")) {
                            a_2.a(activity, c_2.R(new String[]{"com.iqoo.secure", "com.vivo.permissionmanager"}), c_2.R(new Intent[]{a_2.b("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity", true), a_2.b("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", true), a_2.b("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager", true)}), true);
                            break;
                        }
                        break;
                    case 99462250:
                        if (lowerCase.equals("honor")) {
                            a_2.a(activity, c_2.Q("com.huawei.systemmanager"), c_2.Q(a_2.b("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity", true)), true);
                            break;
                        }
                        break;
                    case 105000290:
                        if (lowerCase.equals("nokia")) {
                            a_2.a(activity, c_2.Q("com.evenwell.powersaving.g3"), c_2.Q(a_2.b("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity", true)), true);
                            break;
                        }
                        break;
                    case 108389869:
                        if (lowerCase.equals("redmi")) {
                            a_2.a(activity, c_2.Q("com.miui.securitycenter"), c_2.Q(a_2.b("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", true)), true);
                            break;
                        }
                        break;
                    case 1864941562:
                        if (lowerCase.equals("samsung")) {
                            // samsung passes three intents, all within the single
                            // com.samsung.android.lool package.
                            a_2.a(activity, c_2.Q("com.samsung.android.lool"), c_2.R(new Intent[]{a_2.b("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity", true), a_2.b("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.usage.CheckableAppListActivity", true), a_2.b("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity", true)}), true);
                            break;
                        }
                        break;
                }
                // Dismissal follows the brand step for every brand, matched or not. Apart from the
                // OnePlus branch, the result of a_2.a is ignored.
                batteryOptPopup.onDismissed();
                return;
            // Action 1, which BatteryOptPopup wires to its cancel button, and any other code only
            // dismiss.
            default:
                x4.a_2.r("this$0", batteryOptPopup);
                batteryOptPopup.onDismissed();
                return;
        }
    }
}
