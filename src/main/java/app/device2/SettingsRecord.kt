package app.device2

/** A row of table User: the user name and password of the last password login. */
data class SettingsRecord(val username: String, val password: String)
