/*
 * Click listener for SettingsActivity whose action is chosen by $r8$classId. Id 0 opens a product
 * document through a VIEW intent, and id 1 opens the evaluation selection screen. Id 2 shows a
 * LogoutPopup, and any other id launches LogoutRoutine in the activity's lifecycle scope. The
 * popup from id 2 is handed a new listener with id 3, so its listener is the logout branch of this
 * same class.
 */
package app.flow;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.component.AppComponent;
import app.device2.ResultUtils;
import app.popup.LogoutPopup;
import app.runtime.Intrinsics;
import e2.MapBuilders;
import com.talvedor.felix.bean.DeviceBaseInfo;
import com.talvedor.felix.evaluation.EvaluationSelectActivity;
import com.talvedor.felix.ui.SettingsActivity;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SettingsClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final SettingsActivity f$0;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity this$0 = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                AppComponent component = SettingsActivity.Companion;
                Intrinsics.checkNotNullParameter("this$0", this$0);
                Map map = (Map) this$0.bleViewModel().deviceInfos.getValue();
                // Only sham devices are copied into the new map; the code below checks only
                // whether that map is empty.
                Map mapLinkedHashMap = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (((DeviceBaseInfo) entry.getValue()).isSham()) {
                        mapLinkedHashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                // The second link is used when any device is a sham device
                boolean z = true ^ mapLinkedHashMap.isEmpty();
                String country = Locale.getDefault().getCountry();
                Intrinsics.checkNotNullExpressionValue("getCountry(...)", country);
                String upperCase = country.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue("toUpperCase(...)", upperCase);
                // The device's country code, upper-cased, picks the pair of links (CN or any other
                // country), and the sham flag picks the entry. Example: country cn becomes CN, and
                // with a sham device, index 1 selects the second Chinese link.
                String str = (Intrinsics.areEqual(upperCase, "CN") ? new String[]{"https://web.docs-cn.example/product-guide-zh.html", "https://web.docs-cn.example/product-instruction-zh.html"} : new String[]{"https://docs.example/product-guide-en/", "https://docs.example/product-instruction-en/"})[z ? 1 : 0];
                Intrinsics.checkNotNullParameter("url", str);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    intent.addFlags(268435456);
                    this$0.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                AppComponent component2 = SettingsActivity.Companion;
                Intrinsics.checkNotNullParameter("this$0", this$0);
                EvaluationSelectActivity.Companion.start(this$0);
                return;
            case 2:
                AppComponent component3 = SettingsActivity.Companion;
                Intrinsics.checkNotNullParameter("this$0", this$0);
                new LogoutPopup(this$0, new SettingsClickListener(this$0, 3)).show();
                return;
            default:
                AppComponent component4 = SettingsActivity.Companion;
                Intrinsics.checkNotNullParameter("this$0", this$0);
                // Each click creates a new LogoutRoutine and launches it in the activity's
                // lifecycle scope.
                ResultUtils.launch(MapBuilders.lifecycleScopeOf(this$0), null, 0, (scope, continuation) -> new LogoutRoutine(this$0).run((kotlin.coroutines.Continuation) continuation), 3);
                return;
        }
    }
}
