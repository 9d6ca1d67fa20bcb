/*
 * Carries the study id, patient type and mode, each mapped from its snake_case JSON key.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class UserInfoM(
    @b_2("study_id") val studyId: String? = "",
    @b_2("patient_type") val patientType: String? = "",
    @b_2("mode") val mode: String? = "",
)
