package com.talvedor.felix.ui

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import android.widget.RadioGroup
import app.base.KeyManager
import app.base.SmsCodeObserver
import app.context.AppContext
import app.crypto.KeyboardVisibilityObserver
import app.device2.DeviceListQuery
import app.flow.AuthTokenListener
import app.flow.AuthTokenParser
import app.flow.GoogleSignInHelper
import app.flow.LoginClickHandler
import app.flow.LoginEventHandler
import app.flow.LoginFieldErrorWatcher
import app.flow.LoginFlowCollector
import app.flow.LoginLongClickListener
import app.flow.LoginMethod
import app.flow.LoginOffsetAnimator
import app.flow.LoginRadioListener
import app.flow.LoginResultHandler2
import app.flow.LoginSignInCallback
import app.flow.LoginStateCollector
import app.flow.LoginSyncJob
import app.flow.LoginViewLazy
import app.flow.LoginViewModel
import app.flow.emailLogin
import app.flow.passwordLogin
import app.flow.resendCodeCountdown
import app.flow.smsLoginCoroutine
import app.log.LogHolder
import app.popup.TextProgressPopup
import app.ui2.FormBinding
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.talvedor.felix.FskApplication
import com.talvedor.felix.R
import com.talvedor.felix.repository.local.FskDatabase
import com.talvedor.felix.widget.FskAutoTextButton
import com.talvedor.felix.widget.FskToolbar
import com.tencent.mm.opensdk.modelmsg.SendAuth
import e2.MapBuilders
import kotlinx.coroutines.launch
import wechat.WeChatApiProvider

/**
 * The login screen: the way radios (email, phone, password, Google or, in China, the carrier's
 * one-click login, WeChat), one form per way, the send-code buttons with their countdown and the
 * login button. Each way ends in LoginViewModel's resolveLogin; on success LoginFinishJob exchanges
 * keys, opens device-add or the main screen as the start does, and finishes.
 */
class LoginActivity : AppCompatActivity() {

    lateinit var binding: FormBinding

    /** The app-scoped view model, shared with WXEntryActivity. */
    val viewModel: LoginViewModel by lazy { LoginViewLazy(this, 4).compute() as LoginViewModel }

    fun getLoginViewModel(): LoginViewModel = viewModel
    fun getRepository(): LoginViewModel = viewModel
    fun getLoginPresenter(): LoginViewModel = viewModel

    /** How far the form may slide up when the keyboard opens (LoginOffsetAnimator). */
    @JvmField
    val translationLimit: Lazy<Any> = lazy { LoginViewLazy(this, 0).compute() }

    val loadingDialog: TextProgressPopup by lazy { LoginViewLazy(this, 1).compute() as TextProgressPopup }

    private val smsCodeObserver: SmsCodeObserver by lazy { LoginViewLazy(this, 2).compute() as SmsCodeObserver }

    val wechatHelper: WeChatApiProvider get() = WeChatApiProvider

    /** Google's sign-in screen; its answer goes to LoginSignInCallback. */
    @Suppress("UNCHECKED_CAST")
    private val googleSignIn = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), LoginSignInCallback(this) as ActivityResultCallback<ActivityResult>
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bind(layoutInflater.inflate(R.layout.activity_login, null))
        signInUnderWay = null
        setContentView(binding.root)
        val form = binding
        form.toolbar.setNavigationIconVisibility(false)
        form.toolbar.setSettingsVisibility(false, true)
        form.toolbar.setTitle(R.string.app_name)

        // Google's sign-in is not offered in China; the carrier's one-click login is, on its radio.
        val fourthWay = if (com.bumptech.glide.c_2.O()) LoginMethod.ONE_KEY else LoginMethod.GOOGLE
        form.fourthRadio.setText(if (fourthWay == LoginMethod.GOOGLE) R.string.google else R.string.one_key_auth)
        val radioWays = linkedMapOf(
            form.firstRadio.id to LoginMethod.EMAIL, form.secondRadio.id to LoginMethod.SMS,
            form.thirdRadio.id to LoginMethod.PASSWD, form.fourthRadio.id to fourthWay,
            form.fifthRadio.id to LoginMethod.WECHAT
        )
        radioWays.entries.firstOrNull { it.value == viewModel.loginWayStateView.value }?.let { form.radioGroup.check(it.key) }
        form.radioGroup.setOnCheckedChangeListener(LoginRadioListener(radioWays, this))

        form.autoTextButton.setOnClickListener { LoginClickHandler(this, 0).invoke(it) }
        if (fourthWay == LoginMethod.GOOGLE) form.fourthRadio.setOnClickListener { LoginClickHandler(this, 1).invoke(it) }
        form.fifthRadio.setOnClickListener { LoginClickHandler(this, 2).invoke(it) }
        form.primaryButton.setOnClickListener { LoginClickHandler(this, 3).invoke(it) }
        form.secondaryButton.setOnClickListener { LoginClickHandler(this, 4).invoke(it) }
        // The hidden phone check: a long press on the title shows the phone against the minimum spec.
        form.titleText.setOnLongClickListener(LoginLongClickListener(0, this))
        listOf(form.inputOne, form.inputTwo, form.inputThree, form.inputFour, form.inputFive, form.inputSix)
            .forEachIndexed { i, input -> input.addTextChangedListener(LoginFieldErrorWatcher(this, i)) }
        KeyboardVisibilityObserver(this).sheet = LoginOffsetAnimator(this)
        // The SMS code fills itself in when the person let the app read messages.
        if (checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            contentResolver.registerContentObserver(Uri.parse("content://sms"), true, smsCodeObserver)
        }

        val forms = mapOf<LoginMethod, View>(
            LoginMethod.EMAIL to form.groupOne, LoginMethod.SMS to form.groupTwo, LoginMethod.PASSWD to form.groupThree
        )
        lifecycleScope.launch { LoginSyncJob(this@LoginActivity, forms)() }
        // A way switched back (a third-party login that failed or was cancelled) checks its radio again.
        lifecycleScope.launch {
            viewModel.loginWayStateView.collect { way ->
                if (way != signInUnderWay) signInUnderWay = null
                radioWays.entries.firstOrNull { it.value == way }?.let { findViewById<RadioButton>(it.key)?.isChecked = true }
            }
        }
        lifecycleScope.launch { LogHolder.collectFlow(viewModel.pageStateView, LoginResultHandler2(this@LoginActivity, null)) }
        lifecycleScope.launch { viewModel.resetStateView.collect(LoginEventHandler(this@LoginActivity, 0)) }
        lifecycleScope.launch { viewModel.verifyStateView.collect(LoginEventHandler(this@LoginActivity, 3)) }
        lifecycleScope.launch { with(LoginStateCollector(this@LoginActivity)) { this@launch.invoke() } }
        lifecycleScope.launch { with(LoginFlowCollector(this@LoginActivity)) { this@launch.invoke() } }
    }

    override fun onDestroy() {
        contentResolver.unregisterContentObserver(smsCodeObserver)
        super.onDestroy()
    }

    /** The calling code sent with the phone number: the phone field's prefix. */
    fun getRegionCode(): String = binding.layoutThree.prefixText.toString()

    /** Fills the SMS code the SMS observer read (a.r, kind 17). */
    fun fillSmsCode(code: String) {
        binding.inputFour.setText(code)
    }

    /** Logs in by the given way: the form ways with their fields, the others through their provider. */
    fun startLogin(method: LoginMethod) {
        val form = binding
        when (method) {
            LoginMethod.EMAIL -> ifFilled(form.layoutOne, form.inputOne, form.layoutTwo, form.inputTwo) { email, code ->
                emailLogin(viewModel, email, code)
            }
            LoginMethod.SMS -> ifFilled(form.layoutThree, form.inputThree, form.layoutFour, form.inputFour) { phone, code ->
                smsLoginCoroutine(viewModel, getRegionCode(), phone, code)
            }
            LoginMethod.PASSWD -> ifFilled(form.layoutFive, form.inputFive, form.layoutSix, form.inputSix) { name, password ->
                passwordLogin(viewModel, name, password)
            }
            LoginMethod.ONE_KEY -> {
                val helper = PhoneNumberAuthHelper.getInstance(this, AuthTokenListener(viewModel))
                AuthTokenParser.authHelper = helper
                helper.getLoginToken(this, 5000)
            }
            LoginMethod.GOOGLE, LoginMethod.WECHAT -> startExternalLogin(this, method)
        }
    }

    /** Flags an empty field (a blank error, as the send-code buttons do), else shows progress and logs in. */
    private fun ifFilled(
        firstLayout: TextInputLayout, first: TextInputEditText, secondLayout: TextInputLayout, second: TextInputEditText,
        login: suspend (String, String) -> Unit
    ) {
        val a = MapBuilders.textOf(first)
        val b = MapBuilders.textOf(second)
        if (a.isEmpty()) firstLayout.error = " "
        if (b.isEmpty()) secondLayout.error = " "
        if (a.isEmpty() || b.isEmpty()) return
        loadingDialog.show()
        viewModel.viewModelScope.launch { login(a, b) }
    }

    companion object Helpers {
        /** The companion as the Java files type it. */
        @JvmField
        val Companion = AppContext

        /** The way the last login used, if any (KeyManager.loginWay). */
        @JvmStatic
        fun getLoginMethod(): LoginMethod? =
            LoginMethod.values().firstOrNull { it.name == synchronized(KeyManager) { KeyManager.loginWay } }

        /** The third-party way whose sign-in is under way (startExternalLogin), until the way is switched from it. */
        private var signInUnderWay: LoginMethod? = null

        @JvmStatic
        fun currentLoginMethod(): LoginMethod? = signInUnderWay

        @JvmStatic
        fun startLoginWith(activity: LoginActivity, method: LoginMethod) = activity.startLogin(method)

        @JvmStatic
        fun continueLogin(activity: LoginActivity, method: LoginMethod) = activity.startLogin(method)

        /** Google: its sign-in screen; WeChat: an auth request to the WeChat app, answered at WXEntryActivity. */
        @JvmStatic
        fun startExternalLogin(activity: LoginActivity, method: LoginMethod) {
            signInUnderWay = method
            if (method == LoginMethod.GOOGLE) {
                activity.googleSignIn.launch((GoogleSignInHelper.clientLazy.value as GoogleSignInClient).signInIntent)
            } else {
                val request = SendAuth.Req()
                request.scope = "snsapi_userinfo"
                request.state = activity.packageName
                WeChatApiProvider.getInstance().sendReq(request)
            }
        }

        /** A code was sent: the button waits out the resend delay. */
        @JvmStatic
        fun startCountdown(activity: LoginActivity, button: TextView) {
            button.isEnabled = false
            activity.lifecycleScope.launch { resendCodeCountdown(RESEND_DELAY_MS, button) }
        }

        /** A new session's keys: a new key pair handed to the server, as the start does. */
        @JvmStatic
        suspend fun prepareUserData(activity: LoginActivity) {
            RouterActivity.routeWithKey(activity)
        }

        /** The next screen as the start chooses it: device-add without a saved patch of this user, else main. */
        @JvmStatic
        suspend fun prepareDeviceData(activity: LoginActivity) {
            val dao = FskDatabase.instance.deviceDao()
            val query = q1.d0_2.g(1, "SELECT * FROM device WHERE user = ? or user IS NULL")
            query.w(1, KeyManager.getIdentityId())
            val devices = com.bumptech.glide.f_2.h(dao.database, CancellationSignal(), DeviceListQuery(dao, query, 1))
            if (devices.isEmpty()) FskApplication.startDeviceAdd(activity, false) else FskApplication.startMain(activity)
        }

        private const val RESEND_DELAY_MS = 60_000L

        /** FormBinding over activity_login: every view is required. */
        private fun bind(root: View): FormBinding {
            fun <T : View> find(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return FormBinding(
                root as ConstraintLayout, find<RadioButton>(R.id.rb_email), find<RadioButton>(R.id.rb_phone),
                find<FskAutoTextButton>(R.id.btn_login), find<RadioButton>(R.id.rb_passwd),
                find<AppCompatButton>(R.id.btn_send_email), find<AppCompatButton>(R.id.btn_send_sms),
                find<RadioButton>(R.id.rb_google), find<RadioButton>(R.id.rb_wechat), find<CardView>(R.id.card_form),
                find<Group>(R.id.group_email),
                find<TextInputEditText>(R.id.et_email), find<TextInputEditText>(R.id.et_email_code),
                find<TextInputEditText>(R.id.et_phone), find<TextInputEditText>(R.id.et_sms_code),
                find<TextInputEditText>(R.id.et_username), find<TextInputEditText>(R.id.et_password),
                find<TextInputLayout>(R.id.layout_email), find<TextInputLayout>(R.id.layout_email_code),
                find<TextInputLayout>(R.id.layout_phone), find<TextInputLayout>(R.id.layout_sms_code),
                find<TextInputLayout>(R.id.layout_username), find<TextInputLayout>(R.id.layout_password),
                find<RadioGroup>(R.id.rg_login_way), find<Group>(R.id.group_sms), find<FskToolbar>(R.id.toolbar),
                find<TextView>(R.id.tv_title), find<Group>(R.id.group_passwd)
            )
        }
    }
}
