/*
 * Static state for telling whether the top activity is a login screen. isLoginScreenShown reads
 * the weakly held topActivity. It passes the activity's short class name, or null when the
 * activity or its component is gone, to b7.i_2.N together with loginActivityNames.
 */
package app.base;

import android.app.Activity;
import android.content.ComponentName;

import java.lang.ref.WeakReference;

public abstract class LoginActivityChecker {
    public static int pendingCount = 0;
    /**
     * Entries are matched against getShortClassName(), which drops the app package prefix to a
     * leading dot and keeps full names for classes outside it, hence the mixed forms.
     */
    public static final String[] loginActivityNames = {".ui.LoginActivity",  // LoginActivity
            ".ui.RouterActivity",  // RouterActivity
            "com.mobile.auth.gatewayauth.LoginAuthActivity"
    };
    public static WeakReference<Activity> topActivity = new WeakReference<>(null);

    /**
     * 检查当前顶层界面是否为登录界面
     *
     * @return 如果当前页面是登录界面返回true，否则返回false
     */
    public static boolean isLoginScreenShown() {
        Activity activity = topActivity.get();
        ComponentName component = null != activity ? activity.getComponentName() : null;
        return b7.i_2.N(loginActivityNames, null != component ?
            component.getShortClassName() : null);
    }
}
