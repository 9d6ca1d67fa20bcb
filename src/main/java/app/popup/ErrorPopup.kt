package app.popup

import com.talvedor.felix.repository.local.FskDatabase
import kotlinx.coroutines.runBlocking

/** The saved patch's name (its address if it is not saved), for ErrorPopup.show. */
fun savedName(address: String): String =
    runBlocking { FskDatabase.instance.deviceDao().findByAddress(address).firstOrNull()?.name } ?: address
