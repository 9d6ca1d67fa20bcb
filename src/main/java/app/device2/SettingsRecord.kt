package app.device2

/** A row of table User: the user name of the last password login and its password's salted hash. */
data class SettingsRecord(val username: String, val password: String)
