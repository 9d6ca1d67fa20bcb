/*
 * Describes a user as read from JSON. Fields marked with b_2 take the snake_case key named in it.
 * Every property has a default, so a UserInfo can be built with no arguments, and the nested Extra
 * holds the patient type and mode.
 */
package com.talvedor.felix.bean

import com.google.gson.annotations.SerializedName as b_2

data class UserInfo(
    @b_2("identity_id") val identityId: String = "",
    val username: String? = "",
    val email: String? = "",
    @b_2("study_id") val studyId: String? = "",
    @b_2("is_stu_modify") val stuModify: Boolean = false,
    val treatment: TreatmentInfo = TreatmentInfo(0, 0F),
    @b_2("extra_data") val extraData: Extra = Extra(),
) {
    data class Extra(
        @b_2("patient_type") val patientType: String? = null,
        val mode: String? = null,
    )
}
