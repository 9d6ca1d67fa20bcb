package app.flow

import app.data.UserRepository
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.ConfigData
import kotlinx.coroutines.CoroutineScope

/** The user config (GET api/user/config/, with the token retry) that calibrationConfigCheck waits 3 s for. */
val ConfigCheckBlock: suspend CoroutineScope.() -> BaseResponse<ConfigData> = { UserRepository.getConfig() }
