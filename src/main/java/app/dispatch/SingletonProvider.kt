package app.dispatch

import android.app.PendingIntent
import android.content.Intent
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import androidx.room.Room
import app.base.PeriodicTimerTask
/* Case 4 waits for BleScanConfig: once built, drop this line and its closing one.
import app.ble.BleScanConfig
*/
import app.ble.BluetoothStateReceiver
import app.ble.KeyType
import app.crypto.CryptoUtils
/* Cases 2 and 3 wait for ModelFactory and ModelState: once built, drop this line and its closing one.
import app.model.ModelFactory
import app.model.ModelState
*/
import app.net.AppVersionApi
import app.net.AuthApi
import app.net.BaseUrlInterceptor as ClientCallFactory
import app.net.CyberApi
import app.net.DataUploadApi
import app.net.DecryptInterceptor
import app.net.DecryptInterceptor2
import app.net.DeviceAuthApi
import app.net.DeviceRegisterApi
import app.net.GzipRequestInterceptor
import app.net.HandshakeApi
import app.net.HeaderInterceptor
import app.net.MprApi
import app.net.PatchLogApi
import app.net.ObserveStateJob as ServerEnv
import app.net.ServerUrls
import app.net.ServiceLocator
import app.net.StimulationApi
import app.network.ConnectivityHolder
/* Cases 12 and 13 wait for StimulationState and StimulationDefaults: once built, drop this line and its
   closing one.
import app.stimulation.StimulationDefaults
import app.stimulation.StimulationState
*/
import com.talvedor.felix.FskApplication
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bluetooth.BleScannerService
import com.talvedor.felix.repository.local.FskDatabase
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Field
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import kotlin.random.Random

@Suppress("variableName", "PropertyName")
class SingletonProvider(val selector: Int) : Lambda<Any>(0), () -> Any {

    companion object {
        @JvmField
        val randomRequestCode = SingletonProvider(1)
        @JvmField
        val modelProvider = SingletonProvider(2)
        @JvmField
        val initialModelState = SingletonProvider(3)
        @JvmField
        val bleScanPendingIntent = SingletonProvider(4)
        @JvmField
        val bluetoothStateReceiver = SingletonProvider(5)
        @JvmField
        val defaultKeyPair = SingletonProvider(6)
        @JvmField
        val randomKey = SingletonProvider(7)
        @JvmField
        val firstTimerTask = SingletonProvider(8)
        @JvmField
        val secondTimerTask = SingletonProvider(9)
        @JvmField
        val concurrentMap = SingletonProvider(10)
        @JvmField
        val secondConcurrentMap = SingletonProvider(11)
        @JvmField
        val stimulationState = SingletonProvider(12)
        @JvmField
        val stimulationDefaults = SingletonProvider(13)
        @JvmField
        val connectivityManager = SingletonProvider(14)
        @JvmField
        val connectivityHolder = SingletonProvider(15)
        @JvmField
        val database = SingletonProvider(16)
        @JvmField
        val baseResponseClass = SingletonProvider(17)
        @JvmField
        val authApi = SingletonProvider(18)
        @JvmField
        val appVersionApi = SingletonProvider(19)
        @JvmField
        val deviceAuthApi = SingletonProvider(20)
        @JvmField
        val handshakeApi = SingletonProvider(21)
        @JvmField
        val cyberApi = SingletonProvider(22)
        @JvmField
        val dataUploadApi = SingletonProvider(23)
        @JvmField
        val deviceRegisterApi = SingletonProvider(24)
        @JvmField
        val stimulationApi = SingletonProvider(25)
        @JvmField
        val retrofit = SingletonProvider(26)
        @JvmField
        val patchLogApi = SingletonProvider(27)
        @JvmField
        val mprApi = SingletonProvider(28)
        @JvmField
        val okHttpClient = SingletonProvider(29)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any =
        when (selector) {

            /* Case 0 is androidx.activity's ImmLeaksCleaner field lookup, merged here: its holder
               InputMethodFields is that library's private class, the library runs its own copy, and
               nothing here selects 0.
            0 -> {
                try {
                    val mServedView: Field? = InputMethodManager::class.java.getDeclaredField("mServedView")
                    mServedView!!.isAccessible = true
                    val nextServed: Field? = InputMethodManager::class.java.getDeclaredField("mNextServedView")
                    nextServed!!.isAccessible = true
                    val mH: Field? = InputMethodManager::class.java.getDeclaredField("mH")
                    mH!!.isAccessible = true

                    InputMethodFields(mH, mServedView, nextServed)
                } catch (e: NoSuchFieldException) {
                    InputMethodFields.NONE
                }
            }
            */

            1 -> Random.nextInt(2147418112) + 65536

            /* Cases 2 and 3 wait for ModelFactory and ModelState: once built, drop this line and its closing one.
            2 -> ModelFactory.create()

            3 -> com.bumptech.glide.c_2.Q(ModelState())
            */

            /* Case 4 waits for BleScanConfig: once built, drop this line and its closing one.
            4 -> {
                val app = FskApplication.instance
                val requestCode = BleScanConfig.requestCode
                val intent = Intent(FskApplication.instance, BleScannerService::class.java)
                intent.setAction("BLE_SCAN_ACTION")
                PendingIntent.getService(app, requestCode, intent, PendingIntent.FLAG_MUTABLE)

            }
            */

            5 -> BluetoothStateReceiver()

            6 -> {
                val bytes = CryptoUtils.deriveKey(16, "111111")
                Pair(bytes, KeyType.DEFAULT)
            }

            7 -> CryptoUtils.deriveKey(16, UUID.randomUUID().toString())

            8 -> PeriodicTimerTask(0)
            9 -> PeriodicTimerTask(1)

            10 -> {

                if (selector == 10) ConcurrentHashMap<Any, Any>() else ConcurrentHashMap<Any, Any>()
            }

            11 -> {

                if (selector == 10) ConcurrentHashMap<Any, Any>() else ConcurrentHashMap<Any, Any>()
            }

            /* Cases 12 and 13 wait for StimulationState and StimulationDefaults: once built, drop this line and its
               closing one.
            12 -> StimulationState()

            13 -> StimulationDefaults()
            */

            14 -> FskApplication.instance.getSystemService("connectivity") as ConnectivityManager

            15 -> {
                val context = FskApplication.instance
                ConnectivityHolder(context)
            }

            16 -> Room.databaseBuilder(FskApplication.instance, FskDatabase::class.java, "fsk-android")
                .fallbackToDestructiveMigration()
                .build()

            17 -> BaseResponse<Any>(0).javaClass

            18 -> ServiceLocator.retrofit.create(AuthApi::class.java)

            19 -> ServiceLocator.retrofit.create(AppVersionApi::class.java)

            20 -> ServiceLocator.retrofit.create(DeviceAuthApi::class.java)

            21 -> ServiceLocator.retrofit.create(HandshakeApi::class.java)

            22 -> ServiceLocator.retrofit.create(CyberApi::class.java)

            23 -> ServiceLocator.retrofit.create(DataUploadApi::class.java)

            24 -> ServiceLocator.retrofit.create(DeviceRegisterApi::class.java)

            25 -> ServiceLocator.retrofit.create(StimulationApi::class.java)

            26 -> {
                val env = ServerUrls.DEFAULT_ENV
                val baseUrl = if (env == ServerEnv.DEV) {
                    "https://v2.server.example"
                } else {
                    ServerUrls.SERVER_URLS[env] as String? ?: "https://physiology.example"
                }
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callFactory(ClientCallFactory())
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                    .build()
            }

            27 -> ServiceLocator.retrofit.create(PatchLogApi::class.java)

            28 -> ServiceLocator.retrofit.create(MprApi::class.java)

            else -> {
                val builder = OkHttpClient.Builder()
                builder.addInterceptor(HeaderInterceptor.INSTANCE)
                builder.addInterceptor(GzipRequestInterceptor.INSTANCE)
                builder.addInterceptor(DecryptInterceptor2.INSTANCE)
                builder.addInterceptor(DecryptInterceptor.instance)
                /* Two timeouts in seconds whose values the compiled code lost (OkHttp's own apply):
                val unit = TimeUnit.SECONDS
                builder.s = e8.b_2.b(unit)
                builder.t = e8.b_2.b(unit)
                */
                builder.build()


            }
        }
}
