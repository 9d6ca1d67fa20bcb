package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

/**
 * The motion-sensor upload (DataUploadApi.insertInertialBlob, InertialBlobTimer every 30 s; the MMKV
 * cache app.http.CacheStoreKt keeps it while the server can't be reached): one window of a patch's
 * accelerometer and gyroscope samples, the patch, and the sensor it came from.
 */
class InsertInertialBlobRequest(
    @field:b_2("accelerometer_blob") val accelerometer: AccelerometerBlob,
    @field:b_2("gyroscope_blob") val gyroscope: GyroscopeBlob,
    @field:b_2("nordic_constellation_device") val constellationDevice: ConstellationDevice,
    @field:b_2("inertial_configuration") val configuration: InertialConfiguration
) {
    /** Window start and end (ns), its length (ms), each sample's time (ns) and the axes. */
    class AccelerometerBlob(
        @field:b_2("start_time") val startTime: Long,
        @field:b_2("end_time") val endTime: Long,
        @field:b_2("duration") val duration: Long,
        @field:b_2("timestamp_blob") val timestamps: LongArray,
        @field:b_2("x_xl") val x: IntArray,
        @field:b_2("y_xl") val y: IntArray,
        @field:b_2("z_xl") val z: IntArray
    )

    class GyroscopeBlob(
        @field:b_2("start_time") val startTime: Long,
        @field:b_2("end_time") val endTime: Long,
        @field:b_2("duration") val duration: Long,
        @field:b_2("timestamp_blob") val timestamps: LongArray,
        @field:b_2("x_gr") val x: IntArray,
        @field:b_2("y_gr") val y: IntArray,
        @field:b_2("z_gr") val z: IntArray
    )

    class InertialSensor(@field:b_2("nordic_constellation_device") val device: BaseConstellationDevice)

    class BlobConfiguration(@field:b_2("inertial_sensor") val sensor: InertialSensor)

    class InertialConfiguration(@field:b_2("blob_configuration") val configuration: BlobConfiguration)
}
