/*
 * Timer task that sends the stimulation vector scaled by a shared counter through
 * BleViewModel.sendStimParameters. The pulse count, spacing and width are copied unchanged from
 * the fixed parameters.
 */
package app.ble;

import com.talvedor.felix.bean.StimParameters;
import com.talvedor.felix.bean.StimulationOut;
import app.jvm.Counter;

import java.util.TimerTask;

public final class StimParametersTask extends TimerTask {
    public final int[] vector;
    public final BleViewModel viewModel;
    public final Counter counter;
    public final StimParameters parameters;
    public final String address;

    public StimParametersTask(int[] stim, Counter conr, BleViewModel viewModel, String address, StimParameters parameters) {
        super();
        this.vector = stim;
        this.counter = conr;
        this.viewModel = viewModel;
        this.address = address;
        this.parameters = parameters;
    }

    @Override
    public final void run() {
        StimParameters stimParameters = new StimParameters(new StimulationOut(this.vector[0] * this.counter.count, this.vector[1] * this.counter.count, this.vector[2] * this.counter.count),
                this.parameters.getPulseCount(), this.parameters.getPulseSpace(), this.parameters.getPulseWidth());
        BleViewModel.sendStimParameters(this.viewModel, this.address, stimParameters);
        // Example: a count starting at 1 sends factors 1 through 5 and cancels on the fifth run,
        // when the count becomes 6. The Counter object comes from the caller, so its value carries
        // over.
        ++this.counter.count;
        if (this.counter.count > 5) {
            this.cancel();
        }
    }
}
