/*
 * Flow collector for SettingsActivity whose $r8$classId picks which value it handles. Id 0
 * receives a CacheLimit and, when its second part is non-empty text, shows the has_new_version
 * action on cardSix with a click listener bound to that value. Any other id receives a UserInfo
 * and fills cardFive with a user-info row linked to it and cardThree with the treatment day count.
 * emit returns Unit directly in both cases.
 */
package app.flow;

import android.text.TextUtils;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.UserInfo;
import com.talvedor.felix.ui.SettingsActivity;
import com.talvedor.felix.widget.KeyValueCard;

import app.base.DialogClickListener;
import app.core.CacheLimit;
import app.core.Unit;
import kotlin.coroutines.Continuation;
import app.flow2.FlowCollector;
import app.runtime.Intrinsics;
import app.ui2.DetailBinding;

public final class SettingsItemBinder implements FlowCollector {
    public final int $r8$classId;
    public final SettingsActivity f$0;

    public SettingsItemBinder(SettingsActivity settingsActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = settingsActivity;
    }

    @Override // app.flow2.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Object obj2;
        switch (this.$r8$classId) {
            case 0:
                SettingsActivity settingsActivity = this.f$0;
                CacheLimit cacheLimit = (CacheLimit) obj;
                // TextUtils.isEmpty treats null and the empty string alike, so a null or empty
                // second part leaves cardSix unchanged.
                if (!TextUtils.isEmpty((CharSequence) cacheLimit.second)) {
                    DetailBinding detailBinding = settingsActivity.binding;
                    // Reading binding before it is set raises the uninitialized-property error
                    // instead of a null dereference.
                    if (detailBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String string = settingsActivity.getString(R.string.has_new_version);
                    KeyValueCard keyValueCard = detailBinding.cardSix;
                    keyValueCard.setItemAction(string);
                    keyValueCard.setItemListener(new DialogClickListener(settingsActivity, 6, cacheLimit));
                }
                obj2 = Unit.INSTANCE;
                break;
            default:
                SettingsActivity settingsActivity2 = this.f$0;
                UserInfo userInfo = (UserInfo) obj;
                DetailBinding detailBinding2 = settingsActivity2.binding;
                if (detailBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                KeyValueCard keyValueCard2 = detailBinding2.cardFive;
                keyValueCard2.setHideShadow(true);
                keyValueCard2.setShowArrow(true);
                // The single row pairs the user_info string with an empty string, and its listener
                // is built with 7 and the UserInfo.
                keyValueCard2.setData(com.bumptech.glide.c_2.Q(new CacheLimit(settingsActivity2.getString(R.string.user_info), "")));
                keyValueCard2.setItemListener(new DialogClickListener(settingsActivity2, 7, userInfo));
                DetailBinding detailBinding3 = settingsActivity2.binding;
                if (detailBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                KeyValueCard keyValueCard3 = detailBinding3.cardThree;
                keyValueCard3.setHideShadow(true);
                keyValueCard3.setShowArrow(false);
                // Example: a treatment whose getDays() is 12 makes the row's second part the
                // string 12. cardThree has no arrow, and no listener is set on it.
                keyValueCard3.setData(com.bumptech.glide.c_2.Q(new CacheLimit(settingsActivity2.getString(R.string.treatment_days), String.valueOf(userInfo.getTreatment().getDays()))));
                obj2 = Unit.INSTANCE;
                break;
        }
        return obj2;
    }
}
