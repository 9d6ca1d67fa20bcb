/*
 * Timer task with two throttled branches. Type 0 launches startupSequence in GlobalScope at most
 * once per 300000 ms (5 minutes), measured against SyncStepFour.lastPongTime. Any other type
 * launches heartbeatWatchDog at most once per 450000 ms (7.5 minutes), measured against
 * SharedTimer.lastRunTime.
 */
package app.base;

import java.util.TimerTask;
import kotlinx.coroutines.GlobalScope;

public final class PeriodicTimerTask extends TimerTask {
    public final int type;

    public PeriodicTimerTask(int i) {
        super();
        this.type = i;
    }

    @Override
    public final void run() {
        GlobalScope globalScope = GlobalScope.INSTANCE;
        switch (this.type) {
            case 0:
                long currentTimeMillis = System.currentTimeMillis();
                // The timestamp is stored before the launch, so later ticks skip even while the
                // coroutine is still running. Example: lastPongTime 1000000 and now 1250000 gives
                // 250000, which is skipped. At 1300000 it launches and stores 1300000.
                if (currentTimeMillis - SyncStepFour.lastPongTime >= 300000L) {
                    SyncStepFour.lastPongTime = currentTimeMillis;
                    f4.i_2.y(globalScope, null, 0, (scope, continuation) -> StartupSequenceKt.startupSequence((kotlin.coroutines.Continuation) continuation), 3);
                }
                break;
            default:
                long currentTimeMillis2 = System.currentTimeMillis();
                // Every type other than 0 comes here, with the same store-then-launch order as
                // type 0.
                if (currentTimeMillis2 - SharedTimer.lastRunTime >= 450000L) {
                    SharedTimer.lastRunTime = currentTimeMillis2;
                    f4.i_2.y(globalScope, null, 0, (scope, continuation) -> HeartbeatWatchdogKt.heartbeatWatchDog((kotlin.coroutines.Continuation) continuation), 3);
                }
                break;
        }
    }
}
