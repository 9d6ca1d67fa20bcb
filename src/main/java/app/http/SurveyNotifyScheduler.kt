/*
 * Decides whether a survey reminder is due and, if so, schedules a one-time WorkManager job for
 * 18:00 local time today. The config is fetched with retries under a 5-second limit, and a timeout
 * is replaced by a 450 network-timeout response. When the config call succeeds, only its assPost
 * flag decides. When it fails, the reminder is shown during the first seven days after the first
 * app start stored in MMKV, or when Navigator.isTodayFor reports a POST_STIM day.
 */
package app.http

import app.evaluation.Navigator
import app.evaluation.Category as PostStimType
import app.net.ServiceLocator
import app.diag.LogLevel
import app.log.LogHolder
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.ConfigData
import com.talvedor.felix.worker.SurveyNotifyWorker
import com.tencent.mmkv.MMKV
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

suspend fun scheduleSurveyNotify() {
    /**
     * 根据接口配置或首次启动时间决定是否安排问卷提醒
     */
    val configDataResp = withTimeoutOrNull(5000L) {
        callWithRetry { ServiceLocator.userApi.getConfig(null) }
    } ?: BaseResponse<Any?>(450, FskApplication.instance.getString(R.string.network_timeout))
    var show = false
    if (configDataResp.success()) {
        // If the data is null, or assPost is null or false, show stays false.
        val configData = configDataResp.data as ConfigData?
        if (configData?.assPost == true) {
            show = true
        }
    } else {
        // 默认处理逻辑，因为接口可能获取不到，所以单独处理
        // 新用户
        val startTs = MMKV.defaultMMKV().getLong("firstAppStartTime", 0L)
        val startDate = Calendar.getInstance(Locale.getDefault())
        startDate.timeInMillis = startTs
        val today = Calendar.getInstance(Locale.getDefault())
        val todayDayOfYear = today[Calendar.DAY_OF_YEAR]
        startDate.add(Calendar.DAY_OF_YEAR, 7)
        val startDayOfYear = startDate[Calendar.DAY_OF_YEAR]
        // The start date is moved 7 days ahead, and the year is compared before the day of year.
        show = today[Calendar.YEAR] < startDate[Calendar.YEAR] ||
            (today[Calendar.YEAR] == startDate[Calendar.YEAR] && todayDayOfYear < startDayOfYear) ||
            Navigator.isTodayFor(PostStimType.POST_STIM, 2)
    }

    if (show) {
        // This is today's date set to exactly 18:00:00.000. It is never moved to tomorrow.
        val targetTime = Calendar.getInstance(Locale.getDefault()).apply {
            set(Calendar.HOUR_OF_DAY, 18)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val message = "Schedule survey notify worker at ${targetTime.time}"
        LogHolder.logger?.log(LogLevel.DEBUG, "SurveyNotifyWorker", message, false)
        // 计算当前时间与目标时间之间的毫秒差，并不允许是负数
        val initialDelay = maxOf(targetTime.timeInMillis - System.currentTimeMillis(), 0L)
        // 創建工作請求，並設置自定義標籤
        WorkManager.getInstance(FskApplication.instance).enqueue(
            OneTimeWorkRequestBuilder<SurveyNotifyWorker>()
                .addTag("SurveyNotifyWorker")
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .build()
        )

    }
}
