package app.net

import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.FirmwareData

/**
 * The firmware offer for this app (GET api/devices/firmware/): the platform and version the app
 * sends in its headers (HeaderInterceptor), and whether the patch is a sham one.
 */
suspend fun DeviceRegisterApi.refreshFirmware(sham: Boolean): BaseResponse<FirmwareData> =
    fetchFirmware("Android", "2.0.0.20", sham)
