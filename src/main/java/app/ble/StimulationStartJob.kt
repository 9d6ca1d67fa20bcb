/*
 * Logs the stochastic stimulation config for an address. It then passes two command-sending
 * lambdas to t7.u_2.G, along with 6 and 500L. Each lambda sends both commands built from the same
 * config.
 */
package app.ble

import app.log.LogHolder as Navigator
import com.talvedor.felix.bean.PulseStoConfig

suspend fun stimulationStartJob(
    config: PulseStoConfig,
    viewModel: BleViewModel,
    address: String
) {
    com.bumptech.glide.d_2.i(
        Navigator.consoleLogger,
        "BleViewModel",
        "Set $address stochastic stimulation to $config"
    )
    t7.u_2.G(
        {
            // This lambda sends the config command first, then the start command.
            viewModel.sendCommand(
                address,
                BleCommandFactory.buildConfigCommand(config),
                BleCommandFactory.buildStartCommand(config)
            )
        },
        {
            // This lambda sends the same two commands in the opposite order, start before config.
            viewModel.sendCommand(
                address,
                BleCommandFactory.buildStartCommand(config),
                BleCommandFactory.buildConfigCommand(config)
            )
        },
        6,
        500L
    )
}
