/*
 * Collects device and app diagnostics into PatchLog records and uploads them, handling a key
 * handshake, token refresh and local storage of failed uploads, next to unrelated framework
 * callbacks and static helpers for lifecycle, navigation, card padding, text direction and
 * emoji-aware deletion. reportDeviceInfo and reportEvent build attribute maps, reading the device
 * name or ficr id for an address from the device database, and both pass their logs to uploadLogs
 * with includeNetworkError set, so uploads ending in code 450 are kept in MMKV. uploadLogs reads
 * the token and writes the private and server keys through KeyManager. Many interface callbacks
 * are empty or return fixed values, and the companion object holds shared instances and stateless
 * helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.device

import account.KeyManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.method.TransformationMethod
import android.util.TypedValue
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import androidx.lifecycle.ViewModelStore
import app.context.AppContext
import bitmap.BitmapPool
import cache.CacheManager
import card.CardViewDelegate
import cardview.RoundRectDrawable
import cardview.RoundRectDrawableWithShadow
import com.bumptech.glide.d_2
import com.talvedor.felix.R
import com.talvedor.felix.bean.AppMeta
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.DeviceBaseInfo
import com.talvedor.felix.bean.DeviceEvent
import com.talvedor.felix.bean.PatchLog
import com.talvedor.felix.bean.TokenHandShake
import com.tencent.mmkv.MMKV
import converter.ResponseConverter
import core.ViewModelProviderImpl
import coroutines.ContextKey
import app.crypto.CryptoUtils
import database.DatabaseProvider
import app.log.LogHolder
import emoji.EmojiSpan
import events.EventCallback
import framework.FrameworkOpenHelper
import http.ResponseBody
import app.json.JsonConverter
import loader.ModelLoader
import loader.ModelLoaderFactory
import loader.MultiModelLoaderFactory
import loader.UnitModelLoader
import app.diag.LogLevel
import menu.MenuBuilder
import menu.MenuCallback
import navigation.NavControllerViewModel
import navigation.NavType
import navigation.NavigatorName
import navigation.NavigatorProvider
import navigation.PrimitiveNavType
import app.net.ServiceLocator
import org.xmlpull.v1.XmlPullParserException
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory
import textdirection.TextDirectionAlgorithm
import util.AppUtils
import viewmodel.CreationExtras
import viewmodel.CreationKey
import java.util.Collections
import kotlin.math.ceil

open class DeviceHelper() : MenuCallback, EventCallback, BitmapPool, CreationKey, ModelLoaderFactory, TextDirectionAlgorithm, ContextKey, ResponseConverter, OpenHelperFactory {

    /**
     * The marker argument is ignored; this builds the same object as the no-argument constructor.
     */
    constructor(marker: Any?) : this()

    /**
     * Always reports false.
     */
    fun isSupported(): Boolean {
        return false
    }

    /**
     * Ignores every call.
     */
    override fun onEvent(event: Int, args: Any?) {
    }

    override fun onStart() {
    }

    fun setLoggingEnabled(enabled: Boolean) {
    }

    fun setDebugEnabled(enabled: Boolean) {
    }

    override fun onStop() {
    }

    /**
     * This is only a cast: a non-ResponseBody value throws ClassCastException, while null comes
     * back as null.
     */
    override fun asRecord(any: Any?): Any? {
        return any as ResponseBody?
    }

    // Code 10014 triggers a new key handshake and one retry; with includeNetworkError,
    // logs whose upload ends with code 450 are stored in MMKV.
    suspend fun uploadLogs(value: Array<PatchLog>, includeNetworkError: Boolean) {
        var resp: BaseResponse<*>
        // A blank token skips the network and yields a 401 response; since only 450 is stored at
        // the end, such logs are dropped.
        if (KeyManager.getToken().isBlank()) {
            resp = BaseResponse<Any>(401)
        } else {
            try {
                resp = ServiceLocator.patchLogApi().postPatchLog(value)
                // At most one handshake happens per call: if the retried post returns 10014 again,
                // that response is kept as it is.
                if (resp.code == 10014) {
                    // A fresh key pair is made for each handshake, and only its public half is
                    // sent, base64-encoded in chunks.
                    val keyPair = CryptoUtils.generateKeyPair()
                    val errorMsg = AppContext.get().getString(R.string.handshake_error)
                    val handshakeError = BaseResponse<Any>(10014, errorMsg)
                    try {
                        val publicKey = keyPair.public
                        val publicKeyBytes = publicKey.encoded
                        val pubKeyBase64 = CryptoUtils.chunkedBase64(publicKeyBytes)
                        val request = TokenHandShake(pubKeyBase64)
                        val pubKey = ServiceLocator.handshakeApi().postHandshake(request)
                        val encryptedKey = pubKey.data?.key
                        // A reply without a key ends the attempt with handshakeError, and the
                        // stored keys stay untouched.
                        if (encryptedKey == null) {
                            resp = handshakeError
                        } else {
                            // Keys are stored only once a server key came back, and before the
                            // retry; the server key arrives as base64 and is decoded first.
                            KeyManager.setPrivateKey(keyPair.private.encoded)
                            val decodedKey = CryptoUtils.base64Decode(encryptedKey, true)
                            KeyManager.setServerKey(decodedKey)
                            d_2.y("HttpService", "Refresh local and server key")
                            resp = try {
                                ServiceLocator.patchLogApi().postPatchLog(value)
                            } catch (e: Throwable) {
                                // A failed retry becomes a 450 network error, after a forced
                                // relogin when the failure is unauthorized; if building that
                                // response throws, handshakeError is used instead.
                                try {
                                    if (AppUtils.isUnauthorized(e)) {
                                        AppUtils.log("Retry http service failed with 401, force to relogin")
                                        AppUtils.relogin()
                                    }
                                    BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                                } catch (ex: Exception) {
                                    handshakeError
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any Exception during the handshake, including key storage or decoding,
                        // gives handshakeError with code 10014, which is not stored.
                        resp = handshakeError
                    }
                }
            } catch (e: Throwable) {
                // A Throwable from the first post gets one retry only when it is unauthorized and
                // refreshToken returns 0. Anything else, such as a plain I/O failure, becomes a
                // 450 that is then stored when includeNetworkError is set.
                resp = if (AppUtils.isUnauthorized(e) && AppUtils.refreshToken() == 0) {
                    LogHolder.logger?.log(LogLevel.DEBUG, "HttpService", "Refresh token success, retry call http api", false)
                    try {
                        ServiceLocator.patchLogApi().postPatchLog(value)
                    } catch (ex: Throwable) {
                        if (AppUtils.isUnauthorized(ex)) {
                            AppUtils.log("Retry http service failed with 401, force to relogin")
                            AppUtils.relogin()
                        }
                        BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                    }
                } else {
                    BaseResponse<Any>(450, AppContext.get().getString(R.string.network_error))
                }
            }
        }
        // Each stored failure writes one MMKV entry keyed by the current millisecond that holds
        // the whole array as JSON. CacheManager.flush is then called with the key prefix.
        if (includeNetworkError && resp.code == 450) {
            MMKV.defaultMMKV().putString(
                "monitor_log_" + System.currentTimeMillis() + "}",
                JsonConverter().toJson(value, Array<PatchLog>::class.java),
            )
            CacheManager.flush("monitor_log_")
        }
        return Unit
    }

    fun queryEmptyServices(packageManager: PackageManager, intent: Intent): List<*> {
        return Collections.emptyList<Any>()
    }

    suspend fun reportDeviceInfo(address: String, device: DeviceBaseInfo) {
        val devices = DatabaseProvider.getDatabase().deviceDao().findByAddress(address)
        // Only the first device row for the address is used; with no row the name is the empty
        // string.
        val firstDevice = devices.getOrNull(0)
        val deviceName = firstDevice?.name ?: ""
        // The app version sent is a fixed string in the code.
        val pcm2 = PatchLog(
            AppMeta.APP_VERSION.n,
            mapOf(Pair("version", "2.0.0.20")),
        )
        val pcm3 = PatchLog(
            AppMeta.DEV_MODEL.n,
            mapOf(Pair("model", Build.MODEL), Pair("manufacturer", Build.MANUFACTURER)),
        )
        val pcm4 = PatchLog(
            AppMeta.SYS_VERSION.n,
            mapOf(Pair("version", Build.VERSION.SDK_INT.toString())),
        )
        // isSham goes out as the text "true" or "false", and the name comes from the database
        // lookup above.
        val firmwareLog = PatchLog(
            AppMeta.FIRMWARE_VERSION.n,
            mapOf(
                Pair("version", device.firmwareVersion),
                Pair("ficr_id", device.ficrId()),
                Pair("address", address),
                Pair("name", deviceName),
                Pair("sn", device.sn),
                Pair("sham", device.isSham.toString()),
            ),
        )
        // All four logs go up in one request, and a 450 result is stored.
        uploadLogs(
            arrayOf(pcm2, pcm3, pcm4, firmwareLog),
            true,
        )
    }

    suspend fun reportEvent(address: String, event: DeviceEvent, detail: String) {
        // The when is an expression over DeviceEvent, so a new enum constant fails compilation
        // until it gets a branch here. detail is ignored in the first group and for DEV_AUTH_FAIL.
        val attrs: Map<String, String> = when (event) {
            DeviceEvent.DEV_CONNECT, DeviceEvent.DEV_DISCONNECT, DeviceEvent.DEV_ERR_RECOVERY,
            DeviceEvent.DEV_OPEN_LOOP_BEGIN,
            DeviceEvent.DEV_OPEN_LOOP_END, ->
                fetchDeviceMap(address)

            // fetchDeviceMap returns a mutable LinkedHashMap, which is why detail can be added;
            // insertion order keeps device first, e.g. {device=name, code=detail}.
            DeviceEvent.DEV_ERR, DeviceEvent.DEV_DFU_FAIL ->
                fetchDeviceMap(address).also { it["code"] = detail }

            DeviceEvent.DEV_STIM_STATE ->
                fetchDeviceMap(address).also { it["state"] = detail }

            // Auth failures send only the ficr id, without the device name.
            DeviceEvent.DEV_AUTH_FAIL ->
                fetchFicrId(address)

            DeviceEvent.DEV_FAULT ->
                fetchDeviceMap(address).also { it["message"] = detail }
        }
        val pcm = PatchLog(event.n, attrs)
        uploadLogs(
            arrayOf(pcm),
            true,
        )
    }

    /**
     * Every call allocates a new bitmap; nothing is pooled or reused.
     */
    override fun createBitmap(w: Int, h: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(w, h, config)
    }

    /**
     * Frees the given bitmap at once, so it must not be drawn afterwards.
     */
    override fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun createBitmapCopy(w: Int, h: Int, config: Bitmap.Config): Bitmap {
        // Same as createBitmap: a new empty bitmap, with no pixels copied.
        return Bitmap.createBitmap(w, h, config)
    }

    fun updateCardPadding(delegate: CardViewDelegate, padding: Float) {
        // The drawable is only changed when the padding or one of the two inset flags differs, so
        // a call with unchanged values causes no bounds update or redraw.
        val helper = delegate.cardBackground as RoundRectDrawable
        val useCompatPadding = (delegate.cardView as CardView).useCompatPadding
        val preventOverlap = delegate.getPreventCornerOverlap()
        if (padding != helper.padding || helper.insetForPadding != useCompatPadding || helper.insetForRadius != preventOverlap) {
            helper.padding = padding
            helper.insetForPadding = useCompatPadding
            helper.insetForRadius = preventOverlap
            helper.updateBounds(null)
            helper.invalidateSelf()
        }
        // Without compat padding the card gets no shadow padding at all.
        if (!(delegate.cardView as CardView).useCompatPadding) {
            delegate.setShadowPadding(0, 0, 0, 0)
            return
        }
        // Shadow padding comes from the drawable's padding, used as elevation, and its radius,
        // rounded up to whole pixels (3.2 becomes 4). Left and right share the horizontal value,
        // and top and bottom the vertical one.
        val background = delegate.cardBackground as RoundRectDrawable
        val elevation = background.padding
        val radius = background.radius
        val horizontal = ceil(RoundRectDrawableWithShadow.calculateHorizontalPadding(elevation, radius, delegate.getPreventCornerOverlap())).toInt()
        val vertical = ceil(RoundRectDrawableWithShadow.calculateVerticalPadding(elevation, radius, delegate.getPreventCornerOverlap())).toInt()
        delegate.setShadowPadding(horizontal, vertical, horizontal, vertical)
    }

    override fun getEmptyState(factory: MultiModelLoaderFactory): ModelLoader {
        // Returns the one shared UnitModelLoader for every factory.
        return UnitModelLoader.INSTANCE
    }

    fun onTeardown() {
    }

    override fun onMenuModeChange(menu: MenuBuilder, enabled: Boolean) {
    }

    fun onReset() {
    }

    override fun buildSettings(configuration: OpenHelperConfiguration): OpenHelper {
        // Builds a new FrameworkOpenHelper on each call from the configuration fields, passed
        // through unchanged.
        return FrameworkOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery,
        )
    }

    override fun onLayoutChanged(state: Int) {
    }

    fun getProviderInfo(intent: ResolveInfo): ProviderInfo {
        // Always throws, so any call fails.
        throw IllegalStateException("Unable to get provider info prior to API 19")
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, pkgName: String): Array<Signature>? {
        // Throws NameNotFoundException when pkgName is not installed; otherwise returns the
        // signatures of its PackageInfo.
        return pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures
    }

    fun passThroughFilters(filters: Array<InputFilter>): Array<InputFilter> {
        // Returns the same array, unchanged.
        return filters
    }

    fun passThroughTransformation(transformation: TransformationMethod?): TransformationMethod? {
        // Returns the same transformation, null included.
        return transformation
    }

    companion object {
        @JvmField
        var lastInstance: DeviceHelper? = null

        /**
         * These instances are made when the companion initializes; handleDeviceEvent goes through
         * secondaryHelper.
         */
        @JvmField
        val defaultHelper = DeviceHelper()

        @JvmField
        val secondaryHelper = DeviceHelper()

        @JvmField
        val tertiaryHelper = DeviceHelper()

        @JvmField
        val quaternaryHelper = DeviceHelper()

        @JvmField
        val quinaryHelper = DeviceHelper()

        @JvmField
        val senaryHelper = DeviceHelper()

        @JvmStatic
        fun initLifecycleDispatcher(activity: Activity) {
            // From API 29 on, lifecycle callbacks are also registered on the activity; the report
            // fragment is added at every API level.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(
                    ReportFragment.LifecycleCallbacks(),
                )
            }
            val fm = activity.fragmentManager
            // The tag check means repeated calls for one activity add only one fragment.
            // executePendingTransactions attaches it before this method returns.
            if (fm.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
                fm.beginTransaction()
                    .add(
                        ReportFragment(),
                        "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag",
                    )
                    .commit()
                fm.executePendingTransactions()
            }
        }

        @JvmStatic
        suspend fun handleDeviceEvent(address: String, event: DeviceEvent): Any {
            // The detail is always empty, so events that carry a detail send an empty value, e.g.
            // DEV_ERR sends code="".
            return secondaryHelper.reportEvent(address, event, "")
        }

        @JvmStatic
        fun isNotEmpty(value: String?): Boolean {
            // null and "" give false; a string of spaces counts as not empty.
            return value != null && value.length > 0
        }

        @JvmStatic
        fun checkNavType(value: TypedValue, currentType: NavType<*>?, expectedType: PrimitiveNavType?, currentTypeName: String, expectedTypeName: String): NavType<*>? {
            // Types are compared by identity: an already-set type that is not this exact expected
            // instance throws. With currentType null, expectedType is returned.
            if (currentType != null && currentType !== expectedType) {
                throw XmlPullParserException("Type is $currentTypeName but found $expectedTypeName: ${value.data}")
            }
            return currentType ?: expectedType
        }

        @JvmStatic
        fun toNavDeepLink(url: String?): String {
            return if (url != null) "android-app://androidx.navigation/$url" else ""
        }

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            // Nothing happens unless the activity is a LifecycleOwner whose lifecycle is a
            // LifecycleRegistry.
            if (activity is LifecycleOwner) {
                val lifecycle = activity.lifecycle
                if (lifecycle is LifecycleRegistry) {
                    lifecycle.handleLifecycleEvent(event)
                }
            }
        }

        @JvmStatic
        fun getResourceIdName(context: Context, id: Int): String {
            // Ids up to 0xFFFFFF have a zero top byte and are returned as decimal without a
            // lookup, e.g. 42 gives "42". Larger ids are looked up, falling back to decimal when
            // the resource is missing.
            return if (id <= 16777215) {
                id.toString()
            } else {
                try {
                    context.getResources().getResourceName(id)
                } catch (e: Resources.NotFoundException) {
                    id.toString()
                }
            }
        }

        @JvmStatic
        fun getViewModel(store: ViewModelStore): NavControllerViewModel {
            val factory = NavControllerViewModel.FACTORY
            val defaultCreationExtras = CreationExtras.EMPTY

            val viewModelProvider = ViewModelProviderImpl(store, factory, defaultCreationExtras)

            val modelClass = NavControllerViewModel::class
            val canonicalName = modelClass.java.canonicalName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key is built from the canonical name, so every call for a given store asks for
            // the same entry.
            return viewModelProvider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
        }

        @JvmStatic
        fun getNavigatorName(navigatorClass: Class<*>): String {
            // NavigatorProvider.names serves as a cache: the annotation is read only on a miss,
            // and the name is stored for later calls.
            val names = NavigatorProvider.names
            var name = names[navigatorClass]
            if (name == null) {
                val annotation = navigatorClass.getAnnotation(NavigatorName::class.java)
                name = annotation?.value
                if (!isNotEmpty(name)) {
                    throw IllegalArgumentException("No @Navigator.Name annotation found for " + navigatorClass.simpleName)
                }
                names[navigatorClass] = name
            }

            // Never null here, because a missing or empty annotation value already threw above.
            return name!!
        }

        // Deletes around a collapsed cursor, widened to cover every EmojiSpan in the range;
        // returns false when nothing was deleted.
        @JvmStatic
        fun deleteSurroundingCodePoints(
            inputConnection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            var start: Int
            var end: Int
            // Null arguments or a negative length return false before the selection is read.
            if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor is handled; a range selection or a missing cursor returns
            // false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                if (inCodePoints) {
                    val beforeRemaining = Math.max(beforeLength, 0)
                    val len = editable.length
                    if (selectionStart < 0 || len < selectionStart || beforeRemaining < 0) {
                        start = -1
                    } else {
                        // Walks left from the cursor counting code points: a non-surrogate char
                        // counts one, and a low surrogate must have a high one to its left, the
                        // pair counting one. With the cursor at 5, beforeLength 1 and a pair at
                        // 3–4, start becomes 3. An unpaired surrogate sets start to -1.
                        var start2 = selectionStart
                        var inSurrogate = false
                        var remaining = beforeRemaining
                        while (true) {
                            if (remaining == 0) {
                                start = start2
                                break
                            }
                            // Reaching the text start stops at 0 with fewer code points than
                            // asked, unless the walk is inside a pair.
                            start2--
                            if (start2 < 0) {
                                start = if (inSurrogate) {
                                    -1
                                } else {
                                    0
                                }
                                break
                            }
                            val ch = editable.get(start2)
                            if (inSurrogate) {
                                if (!Character.isHighSurrogate(ch)) {
                                    start = -1
                                    break
                                }
                                remaining--
                                inSurrogate = false
                            } else if (!Character.isSurrogate(ch)) {
                                remaining--
                            } else {
                                // Meeting a high surrogate first while walking left means it has
                                // no low half after it.
                                if (Character.isHighSurrogate(ch)) {
                                    start = -1
                                    break
                                }
                                inSurrogate = true
                            }
                        }
                    }
                    val afterRemaining = Math.max(afterLength, 0)
                    val len2 = editable.length
                    if (selectionEnd < 0 || len2 < selectionEnd || afterRemaining < 0) {
                        end = -1
                    } else {
                        // Mirror walk to the right: a high surrogate must be followed by a low
                        // one. Running past the end gives the text length unless the walk is
                        // mid-pair.
                        var end2 = selectionEnd
                        var remaining2 = afterRemaining
                        var inSurrogate2 = false
                        while (true) {
                            if (remaining2 == 0) {
                                end = end2
                                break
                            }
                            if (end2 >= len2) {
                                end = if (inSurrogate2) {
                                    -1
                                } else {
                                    len2
                                }
                                break
                            }
                            val ch2 = editable.get(end2)
                            if (inSurrogate2) {
                                if (!Character.isLowSurrogate(ch2)) {
                                    end = -1
                                    break
                                }
                                remaining2--
                                end2++
                                inSurrogate2 = false
                            } else if (!Character.isSurrogate(ch2)) {
                                remaining2--
                                end2++
                            } else {
                                // A low surrogate reached first while walking right has no high
                                // half before it.
                                if (Character.isLowSurrogate(ch2)) {
                                    end = -1
                                    break
                                }
                                end2++
                                inSurrogate2 = true
                            }
                        }
                    }
                    if (start == -1 || end == -1) {
                        return false
                    }
                } else {
                    // Char mode only clamps: with the cursor at 2 and beforeLength 5, start is 0,
                    // and end is capped at the length.
                    start = Math.max(selectionStart - beforeLength, 0)
                    end = Math.min(selectionEnd + afterLength, editable.length)
                }
                // Only EmojiSpans in the range matter; with none, nothing is deleted and false
                // comes back even when there is text in range.
                val spans = editable.getSpans(
                    start,
                    end,
                    EmojiSpan::class.java,
                )
                if (spans == null || spans.isEmpty()) {
                    return false
                }
                // The range grows to cover every found span fully, so a range 4–5 inside an emoji
                // span 3–7 deletes 3–7, then it is clamped to the text.
                var spanStart = start
                var spanEnd = end
                spans.forEach {
                    spanStart = Math.min(editable.getSpanStart(it), spanStart)
                    spanEnd = Math.max(editable.getSpanEnd(it), spanEnd)
                }
                val minStart = Math.max(spanStart, 0)
                val maxEnd = Math.min(spanEnd, editable.length)
                // The delete is wrapped in a batch edit on the connection, and true reports that
                // it was handled here.
                inputConnection.beginBatchEdit()
                editable.delete(minStart, maxEnd)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }
    }

    suspend fun fetchFicrId(address: String): Map<String, String> {
        // Uses the first row for the address, and an empty ficr id when there is none.
        val devices = DatabaseProvider.getDatabase().deviceDao().findByAddress(address)
        val ficrId = devices.getOrNull(0)?.ficrId ?: ""
        return mapOf(Pair("ficr_id", ficrId))
    }

    suspend fun fetchDeviceMap(address: String): LinkedHashMap<String, String> {
        // Gives a mutable map with the single entry device, empty when no row matches, so callers
        // can add keys.
        val devices = DatabaseProvider.getDatabase().deviceDao().findByAddress(address)
        val deviceName = devices.getOrNull(0)?.name ?: ""
        val map = mapOf(Pair("device", deviceName))
        return LinkedHashMap(map)
    }

    // 0 = RTL, 1 = LTR, 2 = unknown, decided by the first strong character.
    override fun getTextDirection(chars: CharSequence, start: Int): Int {
        // start serves as the count of leading chars scanned from index 0, so a start of 0 returns
        // 2.
        val count = 0 + start
        var result = 2
        for (i in 0 until count) {
            // Scanning stops at the first char that fixes a direction.
            if (result != 2) {
                break
            }
            val dir = Character.getDirectionality(chars[i])
            // These are Character directionality constants: 0 is LEFT_TO_RIGHT, 1 and 2 are
            // RIGHT_TO_LEFT and RIGHT_TO_LEFT_ARABIC, 14 and 15 the left-to-right embedding and
            // override, 16 and 17 the right-to-left ones. Other classes keep 2 and scanning goes
            // on, so "1a" gives 1, since the digit is skipped and 'a' decides.
            if (dir != 0.toByte()) {
                if (dir == 1.toByte() || dir == 2.toByte()) {
                    result = 0
                    continue
                }
                when (dir.toInt()) {
                    14, 15 -> result = 1
                    16, 17 -> result = 0
                    else -> result = 2
                }
            } else {
                result = 1
            }
        }
        return result
    }

    /**
     * No menu item is ever reported hidden.
     */
    override fun isMenuItemHidden(menu: MenuBuilder) = false
}
