package app.flow;

import com.talvedor.felix.bean.FirmwareData;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * The device-manage screen's state (DeviceManageActivity.state): the firmware the server offers
 * (flow, fed by refreshTokenCoroutine as packageData) and the patch's default intensities
 * (eventChannel / countsFlow, fed by calibrationFetchRetry). Once named SettingsViewModel.
 */
public final class DeviceManageState extends androidx.lifecycle.ViewModel {
    /**
     * Starts with empty firmware strings and three zero counts.
     */
    public final MutableStateFlow firmwareData = m2.f_2.b(new FirmwareData("", "", "", null, false));
    public final w7.l_2 firmwareFlow = new w7.l_2(firmwareData);
    public final MutableStateFlow countsData = m2.f_2.b(new int[3]);
    public final w7.l_2 countsFlow = new w7.l_2(countsData);
    public final MutableStateFlow packageData = firmwareData;
    public final w7.l_2 flow = firmwareFlow;
    public final MutableStateFlow eventChannel = countsData;
}
