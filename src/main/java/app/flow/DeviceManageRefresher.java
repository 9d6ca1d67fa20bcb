/*
 * Coroutine body for DeviceManageActivity that is invoked with a CoroutineScope. It looks up the
 * activity's address in the view model's deviceInfos map, decides whether that device is a sham,
 * and launches a RefreshTokenCoroutine with that flag in the viewModelScope of the activity's
 * DeviceManageState. create builds a fresh instance bound to the same activity, and invoke runs it
 * at once; invokeSuspend does all the work without suspending.
 */
package app.flow;

import com.talvedor.felix.bean.DeviceBaseInfo;
import com.talvedor.felix.ui.DeviceManageActivity;

import java.util.Map;

import app.continuation.ContinuationImpl2;
import app.core.Unit;
import kotlin.coroutines.Continuation;
import app.device2.ResultUtils;
import app.functions.Function2;
import app.runtime.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.util.CoroutineUtils;

public final class DeviceManageRefresher extends ContinuationImpl2 implements Function2 {
    public final DeviceManageActivity this$0;

    public DeviceManageRefresher(DeviceManageActivity activity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeviceManageRefresher(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DeviceManageRefresher) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletonsCOROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in $result is rethrown here, before any work starts.
        ResultUtils.throwOnFailure($result);
        DeviceManageActivity deviceManageActivity = this.this$0;
        DeviceManageState state = DeviceManageActivity.getState(deviceManageActivity);
        Map map = (Map) deviceManageActivity.getViewModel().deviceInfos.getValue();
        String str = deviceManageActivity.address;
        // An address that was never set raises the uninitialized-property error instead of looking
        // up null.
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("address");
            throw null;
        }
        DeviceBaseInfo deviceBaseInfo = (DeviceBaseInfo) map.get(str);
        // A device missing from the map counts as not sham, so the refresh still launches, with
        // false.
        boolean zIsSham = deviceBaseInfo != null && deviceBaseInfo.isSham();
        ResultUtils.launch(CoroutineUtils.viewModelScope(state), null, 0, new RefreshTokenCoroutine(state, zIsSham, null), 3);
        return Unit.INSTANCE;
    }
}
