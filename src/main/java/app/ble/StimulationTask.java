/*
 * Timer task that writes the stimulation vector, multiplied by a shared counter, through
 * writeStimOutput with flag false. It then increments the counter and cancels itself once the
 * count exceeds 5. Example: starting from 0 it sends factors 0 through 5 in six runs.
 */
package app.ble;

import com.talvedor.felix.bean.StimulationOut;
import app.jvm.Counter;

import java.util.TimerTask;

public final class StimulationTask extends TimerTask {
    public final String address;
    public final BleViewModel viewModel;
    public final Counter counter;
    public final int[] vector;
    public StimulationTask(int[] stim, Counter conr, BleViewModel viewModel, String address) {
        super();
        this.vector = stim;
        this.counter = conr;
        this.viewModel = viewModel;
        this.address = address;
    }

    @Override
    public final void run() {
        StimulationOut out = new StimulationOut(this.vector[0] * this.counter.count, this.vector[1] * this.counter.count, this.vector[2] * this.counter.count);
        this.viewModel.writeStimOutput(this.address, out, false);
        ++this.counter.count;
        if (this.counter.count > 5) {
            this.cancel();
        }

    }
}
