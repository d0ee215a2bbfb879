/*
 * Runs a chat-style screen where the user types into an edit field under a chosen theme; the
 * tryout type and theme name in the launching intent decide the background, the ads, the chat
 * content and the status reported in onStart. The companion builders write those extras, and
 * initIntentParams copies them into fields that initTryoutKeyboardView, initChatData and the ad
 * getters then read, so it must run before them, as onNewIntent shows. Typed text goes through
 * ChatViewModel, whose chatMsg updates reach the adapter through submitChatMsg, while received
 * content URIs go straight to submitChatMsg. When p45.a is false the input method is shown after a
 * 200 ms delay, and a successful return from the setup launcher triggers that again.
 */
package com.bralerix.themetry.ui

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BindingActivity
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.chartboost.heliumsdk.impl.BaseTheme
import com.chartboost.heliumsdk.impl.BuiltinTheme
import com.chartboost.heliumsdk.impl.CoolFontTheme
import com.chartboost.heliumsdk.impl.CustomTheme
import com.chartboost.heliumsdk.impl.ImmersionBarHelper
import com.chartboost.heliumsdk.impl.InstalledTheme
import com.chartboost.heliumsdk.impl.ThemeManager
import com.chartboost.heliumsdk.impl.a86
import com.chartboost.heliumsdk.impl.c32
import com.chartboost.heliumsdk.impl.c60
import com.chartboost.heliumsdk.impl.d32
import com.chartboost.heliumsdk.impl.e32
import com.chartboost.heliumsdk.impl.i10
import com.chartboost.heliumsdk.impl.iw1
import com.chartboost.heliumsdk.impl.ix2
import com.chartboost.heliumsdk.impl.jx2
import com.chartboost.heliumsdk.impl.k71
import com.chartboost.heliumsdk.impl.l24
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.m10
import com.chartboost.heliumsdk.impl.nv5
import com.chartboost.heliumsdk.impl.o10
import com.chartboost.heliumsdk.impl.p45
import com.chartboost.heliumsdk.impl.pe0
import com.chartboost.heliumsdk.impl.VisibilityHelper
import com.chartboost.heliumsdk.impl.q95
import com.chartboost.heliumsdk.impl.qe0
import com.chartboost.heliumsdk.impl.qs5
import com.chartboost.heliumsdk.impl.rd1
import com.chartboost.heliumsdk.impl.rg0
import com.chartboost.heliumsdk.impl.rw0
import com.chartboost.heliumsdk.impl.s34
import com.chartboost.heliumsdk.impl.tz2
import com.chartboost.heliumsdk.impl.uz2
import com.chartboost.heliumsdk.impl.vz2
import com.chartboost.heliumsdk.impl.wv5
import com.chartboost.heliumsdk.impl.y42
import com.chartboost.heliumsdk.impl.yc
import com.chartboost.heliumsdk.impl.z42
import com.bralerix.app.main.mine.rate.RatePopupHelper
import com.bralerix.app.track.TrackSpec
import com.bralerix.themetry.ui.chat.ChatViewModel
import com.bralerix.ui.dialog.setup.binding.BottomSetUpStyleManager
import com.synovik.inputmethod.databinding.TryoutKeyboardActivityBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class TryoutKeyboardActivity : BindingActivity<TryoutKeyboardActivityBinding>(),
    OnReceiveContentListener {

    private val tryoutChatListAdapter = TryoutChatListAdapter()
    private val chatViewModel by viewModels<ChatViewModel> { a86.a(this) }

    /**
     * Defaults to 1, the same fallback initIntentParams uses when the intent has no TRYOUT_TYPE
     * extra; the ad getters, onStart and the view model all branch on this value.
     */
    private var tryoutType = 1
    private var themePackageName = ""
    private var source = ""
    private var reportTarget = ""
    /**
     * Set from the intent alongside the other report fields and always equal to themePackageName
     * after initIntentParams.
     */
    private var reportKeyName = ""

    private var keyboardStateWatcher: q95? = null

    /**
     * Registered as a field initializer so it exists before the activity is started; on RESULT_OK
     * it re-shows the input method only while p45.a still reports false.
     */
    private val openSetupKeyboardLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK && !p45.a(this)) {
                showKeyboard()
            }
        }

    /**
     * Only the a() callback acts, opening the rate dialog; height changes passed to b() are
     * ignored.
     */
    private val softKeyboardStateListener = object : q95.a {
        override fun b(newHeight: Int) {
        }

        override fun a() {
            checkRateShow()
        }
    }

    /**
     * Focus is taken and the field clicked before preparePostShowIme and c60.y run, so both see
     * the edit field as the focused view; postShowKeyBoard posts this with a 200 ms delay.
     */
    private val showIMERunnable = Runnable {
        binding.etKeyboardTry.isFocusableInTouchMode = true
        binding.etKeyboardTry.requestFocus()
        binding.etKeyboardTry.performClick()
        chatViewModel.preparePostShowIme(tryoutType, intent)
        c60.y(this, binding.etKeyboardTry)
    }

    /**
     * When an adapter item reports a state change, this starts the rg0 flow with a "Tryout" spec
     * carrying the current source and then closes this screen.
     */
    private val itemStateListener = object : l24 {
        override fun a() {
            val spec = rg0.a("Tryout", source)
            rg0.j(this@TryoutKeyboardActivity, spec)
            finish()
        }
    }
    companion object {
        private const val TAG = "TryoutKeyboard"
        const val TRYOUT_TYPE = "key_tryout_type"
        const val PACKAGE_NAME = "key_package_name"
        const val SOURCE = "key_source"
        const val TARGET = "key_target"
        const val EXTRA_THEME_KEY = "extra_theme_key"
        const val EXTRA_THEME_IS_VIP = "extra_theme_is_vip"

        @JvmStatic
        fun newApkThemeIntent(
            context: Context,
            themePackageName: String,
            source: String
        ): Intent {
            // createTryoutIntent already stores the active theme's name, and this overwrites it
            // with the given package name.
            val intent = createTryoutIntent(context, 1, source)
            intent.putExtra(PACKAGE_NAME, themePackageName)
            return intent
        }

        @JvmStatic
        fun newKeyboardThemeIntent(
            context: Context,
            source: String,
            theme: BaseTheme?
        ): Intent {
            // Each known theme subtype gets its own tryout type, for example a BuiltinTheme gives
            // type 4 with PACKAGE_NAME set to that theme's name, replacing the active theme's name
            // that createTryoutIntent wrote; InstalledTheme and CoolFontTheme delegate to the apk
            // and pack builders.
            return when (theme) {
                is BuiltinTheme -> {
                    createTryoutIntent(context, 4, source).apply {
                        putExtra(PACKAGE_NAME, theme.name)
                    }
                }

                is InstalledTheme -> newApkThemeIntent(context, theme.packageName, source)
                is CoolFontTheme -> newPackThemeIntent(context, theme.packageName, source)
                is CustomTheme -> {
                    createTryoutIntent(context, 5, source).apply {
                        putExtra(PACKAGE_NAME, theme.name)
                    }
                }

                else -> {
                    // A null or unknown theme gets type 15 and an empty name; Intent.putExtra
                    // returns the same Intent, so the last call below is the value of this branch.
                    val intent = Intent(context, TryoutKeyboardActivity::class.java)
                    intent.putExtra(TRYOUT_TYPE, 15)
                    intent.putExtra(PACKAGE_NAME, "")
                    intent.putExtra(SOURCE, source)
                }
            }
        }

        @JvmStatic
        fun newPackThemeIntent(
            context: Context,
            themePackageName: String,
            source: String,
            spec: TrackSpec? = null
        ): Intent {
            val intent = Intent(context, TryoutKeyboardActivity::class.java)
            intent.putExtra(TRYOUT_TYPE, 3)
            intent.putExtra(PACKAGE_NAME, themePackageName)
            intent.putExtra(SOURCE, source)
            // The tracking spec is attached only when given, so callers that pass none get an
            // intent without it.
            spec?.let { qs5.a(intent, it) }
            return intent
        }

        fun createTryoutIntent(
            context: Context,
            tryoutType: Int,
            source: String
        ): Intent {
            val intent = Intent(context, TryoutKeyboardActivity::class.java)
            intent.putExtra(TRYOUT_TYPE, tryoutType)
            intent.putExtra(SOURCE, source)
            // The name comes from whatever theme is active at build time, not from a caller
            // argument.
            val themeName = resolveThemeName()
            intent.putExtra(PACKAGE_NAME, themeName)
            return intent
        }

        fun createTryoutIntentWithSpec(
            context: Context,
            tryoutType: Int,
            source: String,
            spec: TrackSpec?
        ): Intent {
            val intent = Intent(context, TryoutKeyboardActivity::class.java)
            intent.putExtra(TRYOUT_TYPE, tryoutType)
            intent.putExtra(SOURCE, source)
            val themeName = resolveThemeName()
            intent.putExtra(PACKAGE_NAME, themeName)
            spec?.let { qs5.a(intent, it) }
            return intent
        }

        // Name of the currently active keyboard theme, or "" when it is of an unknown kind.
        private fun resolveThemeName(): String {
            val theme = ThemeManager.getInstance().activeTheme
            return when (theme) {
                is BuiltinTheme -> theme.name
                is InstalledTheme -> theme.packageName
                is CoolFontTheme -> theme.packageName
                is CustomTheme -> theme.name
                else -> ""
            }
        }
    }

    override fun getViewBinding(): TryoutKeyboardActivityBinding =
        TryoutKeyboardActivityBinding.inflate(layoutInflater)

    override fun initObservers() {
        // The watcher is kept in a field so onDestroy can call d() on it.
        keyboardStateWatcher =
            q95(binding.rootView, rw0.p(this)).apply {
                a(softKeyboardStateListener)
            }
        chatViewModel.chatMsg.observe(this) {
            submitChatMsg(it)
        }
        // The chat is seeded here and again in onNewIntent, in both cases from the current
        // tryoutType and themePackageName.
        initChatData()

        // The ad objects are picked from tryoutType, so this relies on the intent fields already
        // being loaded.
        getExitInterAd().f(this)
        getInterAd()?.h(this)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBarHelper.setDefaultStatusBar(this)
    }

    override fun initViews() {
        super.initViews()
        initIntentParams()
        initTryoutKeyboardView()
        binding.toolBar.setNavigationListener {
            // c60.h runs before the back handling, which also triggers the exit interstitial.
            c60.h(this)
            onBackPressed()
        }
        binding.tvActivate.setOnClickListener {
            onClickActivate()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        getExitInterAd().h(this)
    }

    override fun onDestroy() {
        // Called before super.onDestroy so the watcher is released while the views still exist,
        // then the exit event is posted.
        keyboardStateWatcher?.d()
        EventBus.getDefault().post(rd1(rd1.b.KEYBOARD_EXIT_THEME_TRY))
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the new intent the one initIntentParams reads; without it the old extras
        // would be loaded again.
        setIntent(intent)
        initIntentParams()
        initTryoutKeyboardView()
        initChatData()
    }

    override fun onPause() {
        super.onPause()
        binding.keyboardContainer.c()
    }

    override fun onPostResume() {
        super.onPostResume()
        // On each resume the input method is requested again if setup is not complete and c60.q is
        // false for the edit field.
        if (!hasSetUpKeyboard() && !c60.q(this, binding.etKeyboardTry)) {
            postShowKeyBoard()
        }
    }

    // The first content item with a URI becomes a chat message; the rest is passed back.
    override fun onReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? {
        // partition splits the payload into items with a URI and the rest; the destructuring uses
        // the component functions imported from androidx.core.util.
        val (uriContent, remaining) = payload.partition { item ->
            item.uri != null
        }
        if (uriContent != null) {
            val clip: ClipData? = uriContent.clip
            if (clip != null) {
                if (clip.itemCount > 0) {
                    val item = clip.getItemAt(0)
                    val uri: Uri? = item?.uri
                    if (uri != null) {
                        submitChatMsg(m10(uri))
                    }
                }
                // Returning the remainder, which may be null, tells the framework the URI items
                // were handled; when there was no URI content or no clip, the whole payload is
                // returned unhandled.
                return remaining
            }
        }
        return payload
    }

    override fun onResume() {
        super.onResume()
        // The hint is refreshed here because the setup state can change while the user is on
        // another screen.
        updateEditTextHint()
        binding.keyboardContainer.d()
        getBannerAd().i(binding.adContainer, this, true)
        tryoutChatListAdapter.refreshStatus()
        BottomSetUpStyleManager.INSTANCE.adStrategy.f(this)
    }

    override fun onStart() {
        super.onStart()
        // Reports the current tryout type while started; onStop resets it to 15, the same value
        // used for an unknown theme.
        nv5.f(true)
        nv5.g(tryoutType)
    }

    override fun onStop() {
        super.onStop()
        nv5.f(false)
        nv5.g(15)
    }

    private fun checkRateShow() {
        RatePopupHelper.instance.showRateUsDialog(this)
    }

    private fun getBannerAd(): k71 {
        // Example: type 17 resolves through ix2.b.a(17), type 21 gives c32.b, and any other type
        // such as 1 falls back to tz2.b.
        val ad = when (tryoutType) {
            10 -> pe0.b
            21 -> c32.b
            16,
            17,
            18 -> ix2.b.a(tryoutType)

            else -> tz2.b
        }
        return ad
    }

    private fun getExitInterAd(): iw1 {
        // Types 10, 20, 21 and 24 each map to their own object, 16 to 18 resolve through jx2.b.a,
        // and every other type uses uz2.b.
        val ad = when {
            tryoutType == 10 -> {
                qe0.b
            }

            tryoutType == 24 -> {
                y42.b
            }

            tryoutType == 20 -> {
                s34.b
            }

            tryoutType == 21 -> {
                d32.b
            }

            tryoutType == 16 ||
                    tryoutType == 17 ||
                    tryoutType == 18
            -> jx2.b.a(tryoutType)

            else -> uz2.b
        }
        return ad
    }

    private fun getInterAd(): iw1? {
        // Only types 21 and 24 have this extra ad; for all others the null result makes
        // initObservers skip the h() call.
        return when (tryoutType) {
            21 -> e32.b
            24 -> z42.b
            else -> null
        }
    }

    private fun getReportThemeAppName(): String {
        return binding.toolBar.themeName
    }

    private fun hasSetUpKeyboard(): Boolean {
        return p45.a(this)
    }

    private fun initChatData() {
        chatViewModel.inputInitial(tryoutType, themePackageName)
    }

    private fun initIntentParams() {
        // Missing string extras become empty strings, so later code never sees null names.
        intent?.let {
            tryoutType = it.getIntExtra(TRYOUT_TYPE, 1)
            themePackageName = it.getStringExtra(PACKAGE_NAME) ?: ""
            source = it.getStringExtra(SOURCE) ?: ""
            reportTarget = it.getStringExtra(TARGET) ?: ""
            reportKeyName = themePackageName
        }
        // Logging is gated on lt.g, so these values are logged only while that flag is set.
        if (lt.g) {
            Log.d(TAG, "initIntentParams: themePackageName = $themePackageName , source = $source")
        }
    }

    private fun initTryoutKeyboardView() {
        tryoutChatListAdapter.setStateListener(itemStateListener)
        binding.recyclerList.let {
            // stackFromEnd keeps a short chat anchored to the bottom of the list, next to the
            // input field.
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false).apply {
                stackFromEnd = true
            }
            it.adapter = tryoutChatListAdapter
        }
        // The background lookup runs in a coroutine, so the toolbar and mask colors may arrive
        // after this method returns.
        parsePackThemeActionBar()
        binding.toolBar.d(themePackageName)
        // Before setup the input method is shown; otherwise keyboardContainer.b() is called
        // instead.
        if (!p45.a(this)) {
            showKeyboard()
        } else {
            binding.keyboardContainer.b()
        }
        binding.etKeyboardTry.setOnEditorActionListener { _, actionId, _ ->

            val text = binding.etKeyboardTry.text
            val content = text?.toString()
            // Masking with IME_MASK_ACTION drops the flag bits, so only a SEND action with
            // non-empty text posts a message and clears the field.
            if ((actionId and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEND &&
                !content.isNullOrEmpty()
            ) {
                chatViewModel.inputTextMsg(content)

                binding.etKeyboardTry.setText("")
            }

            // Returning true consumes every editor action, including non-send ones and sends with
            // empty text.
            true
        }
        ViewCompat.setOnReceiveContentListener(
            binding.etKeyboardTry,
            binding.etKeyboardTry.supportedContentList, this
        )
    }

    private fun onClickActivate() {
        // The setup screen is launched only when hasSetUpKeyboard() returns true; otherwise the
        // click does nothing.
        if (!hasSetUpKeyboard()) {
            return
        }
        val bundle = vz2.a(source, getReportThemeAppName(), themePackageName)
        // Reuses a tracking spec stored on the launching intent when there is one, otherwise
        // starts a new one, and sets its page name either way.
        val spec = intent?.let { qs5.h(it) } ?: TrackSpec()
        spec.pageName = "rs_apply_page"
        val intent = SetupKeyboardActivity.newIntent(this, bundle, spec)
        yc.a(openSetupKeyboardLauncher, intent)
    }

    private fun parsePackThemeActionBar(): Job =
        lifecycleScope.launch {
            wv5.o(
                binding.bgIV,
                themePackageName
            ).let {
                // e() colors the mask over the background, while b() colors both the status bar
                // and the toolbar so they match.
                binding.viewTryoutMask.setBackgroundColor(it.e())
                ImmersionBarHelper.setStatusBarColor2(this@TryoutKeyboardActivity, it.b())
                binding.toolBar.setBackgroundColor(it.b())
            }
        }

    private fun postShowKeyBoard() {
        VisibilityHelper.a(binding.flPreview)
        VisibilityHelper.a(binding.tvActivate)
        updateEditTextHint()
        // The 200 ms delay lets the edit field finish layout before the runnable focuses it;
        // repeated calls each post another runnable.
        binding.etKeyboardTry.postDelayed(showIMERunnable, 200)
    }

    private fun showKeyboard() {
        if (!c60.q(this, binding.etKeyboardTry)) {
            postShowKeyBoard()
        }
    }

    private fun submitChatMsg(msg: o10) {
        tryoutChatListAdapter.submitChatMsg(msg)
        // i10 messages are added without scrolling; any other message scrolls to the last row, for
        // example position 4 when the list holds 5 items.
        if (msg is i10) {
            return
        }
        binding.recyclerList.let {
            val layoutManager = it.layoutManager
            layoutManager?.scrollToPosition(layoutManager.itemCount - 1)
        }
    }

    private fun updateEditTextHint() {
        // The hint tracks p45.a: one text before setup and another once it reports true.
        if (!hasSetUpKeyboard()) {
            binding.etKeyboardTry.hint =
                getString(R.string.tryout_input_text_view_active)
        } else {
            binding.etKeyboardTry.hint = getString(R.string.tryout_input_text_view_text)
        }
    }
}
