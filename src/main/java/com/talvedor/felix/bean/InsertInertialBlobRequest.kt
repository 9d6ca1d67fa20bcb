package com.talvedor.felix.bean

/**
 * The motion-sensor upload (DataUploadApi.insertInertialBlob), here only as the type the MMKV cache
 * (app.http.CacheStoreKt) stores and reads; the closed-loop issue gives it the fields
 * InertialBlobTimer builds.
 */
class InsertInertialBlobRequest
