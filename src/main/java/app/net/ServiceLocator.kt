package app.net

import app.dispatch.SingletonProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The HTTP stack, built once on first use: one OkHttp client with the app's interceptor chain
 * (headers, gzip, request encryption, response decryption), one Retrofit whose calls go through
 * BaseUrlInterceptor (which picks the host per call), and the API interfaces over it, under the
 * names their callers use.
 *
 * The client and the Retrofit are SingletonProvider's last case and case 26.
 */
object ServiceLocator {

    @JvmField
    val httpClient: Lazy<OkHttpClient> = lazy { SingletonProvider.okHttpClient() as OkHttpClient }

    val retrofit: Retrofit by lazy { SingletonProvider.retrofit() as Retrofit }

    @JvmStatic
    fun retrofit(): Retrofit = retrofit

    // ---- AuthApi ----

    @JvmField
    val lazyValue: Lazy<AuthApi> = lazy { retrofit.create(AuthApi::class.java) }

    val authApi: AuthApi get() = lazyValue.value

    // ---- HandshakeApi ----

    val handshakeApi: HandshakeApi
        @JvmName("handshakeApiValue") get() = handshakeApiValue

    private val handshakeApiValue: HandshakeApi by lazy { retrofit.create(HandshakeApi::class.java) }

    fun getHandshakeApi(): HandshakeApi = handshakeApi

    @JvmStatic
    fun handshakeApi(): HandshakeApi = handshakeApi

    fun handShakeApi(): HandshakeApi = handshakeApi
    fun service(): HandshakeApi = handshakeApi
    fun handshakeService(): HandshakeApi = handshakeApi
    fun authService(): HandshakeApi = handshakeApi
    fun tokenApi(): HandshakeApi = handshakeApi
    val httpService: HandshakeApi get() = handshakeApi

    // ---- UserApi ----

    val userApi: UserApi by lazy { retrofit.create(UserApi::class.java) }

    @JvmStatic
    fun userApi(): UserApi = userApi

    fun notificationService(): UserApi = userApi

    // ---- the others ----

    val appVersionApi: AppVersionApi by lazy { retrofit.create(AppVersionApi::class.java) }
    fun appApi(): AppVersionApi = appVersionApi
    fun appVersionApi(): AppVersionApi = appVersionApi

    val cyberApi: CyberApi by lazy { retrofit.create(CyberApi::class.java) }
    fun apiService(): CyberApi = cyberApi
    fun statService(): CyberApi = cyberApi

    val deviceAuthApi: DeviceAuthApi by lazy { retrofit.create(DeviceAuthApi::class.java) }
    fun deviceApi(): DeviceAuthApi = deviceAuthApi
    fun pairingApi(): DeviceAuthApi = deviceAuthApi

    val deviceRegisterApi: DeviceRegisterApi by lazy { retrofit.create(DeviceRegisterApi::class.java) }
    fun firmwareService(): DeviceRegisterApi = deviceRegisterApi
    fun deviceRegisterApi(): DeviceRegisterApi = deviceRegisterApi

    val evaluationApi: EvaluationApi by lazy { retrofit.create(EvaluationApi::class.java) }

    @JvmField
    val mprApi: Lazy<MprApi> = lazy { retrofit.create(MprApi::class.java) }

    val stimulationApi: StimulationApi by lazy { retrofit.create(StimulationApi::class.java) }
    fun stimulationApi(): StimulationApi = stimulationApi
    fun stimulationService(): StimulationApi = stimulationApi

    val uploadApi: OssUploadApi by lazy { retrofit.create(OssUploadApi::class.java) }

    val patchLogApi: PatchLogApi by lazy { retrofit.create(PatchLogApi::class.java) }
    @JvmStatic
    fun patchLogApi(): PatchLogApi = patchLogApi

    // ---- DataUploadApi: the motion and stimulation-parameter uploads ----

    val dataUploadApi: DataUploadApi by lazy { retrofit.create(DataUploadApi::class.java) }

    @JvmStatic
    fun dataUploadApi(): DataUploadApi = dataUploadApi
}
