package app.context

import android.content.Context
import android.content.Intent
import app.device2.PulseRecord
import com.talvedor.felix.bean.PulseStoConfig
import com.talvedor.felix.common.VideoPlayerActivity
import com.talvedor.felix.FskApplication

/** The application and its context, for code that has none of its own. */
object AppContext {

    @JvmStatic
    fun get(): FskApplication = FskApplication.instance

    @JvmStatic
    fun getInstance(): FskApplication = FskApplication.instance

    @JvmStatic
    fun context(): Context = FskApplication.context

    @JvmStatic
    fun getContext(): Context = FskApplication.context

    /** Plays a video link's url (VideoPlayerActivity) with its title above it. */
    @JvmStatic
    fun openVideo(context: Context, url: String, title: String) {
        context.startActivity(Intent(context, VideoPlayerActivity::class.java).putExtra("url", url).putExtra("title", title))
    }

    /** A patch's stochastic config as its StoConfig record: which pulse parameters vary. */
    @JvmStatic
    fun createStimConfig(address: String, config: PulseStoConfig, enable: Boolean) =
        PulseRecord(address, enable, config.amplitude, config.count, config.space, config.width, config.sequence)
}
