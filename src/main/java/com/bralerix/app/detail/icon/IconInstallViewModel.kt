/*
 * Adds home-screen shortcuts for icons, one at a time or as a batch held in addIconList, and
 * reports results through the installSuccess and showIconPermission flows. Below Android O the
 * whole batch is sent in one loop. From O on, one icon is sent per step, and the next is taken
 * either when the shortcut is already installed or when onResume calls back after the system
 * add-shortcut flow. Shortly after a request, a TIMEOUT_MILLIS-delayed
 * ShortcutManager.isShortcutInstalled check decides whether to emit success or a permission
 * prompt. The activity must forward onPause and onResume, because the flags set there decide when
 * those prompts fire.
 */
package com.bralerix.app.detail.icon

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.CachedFileDownloader
import com.kk.shortcut.ShortcutManager
import com.bralerix.app.data.model.icon.Icon
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Handles installing a list of icons as shortcuts.
 *
 * @param application The application that this viewmodel is attached to.
 */
class IconInstallViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * When true, onPause resets the dialog flags instead of working them out from the pending
     * install state.
     */
    private var startPermissionActivity = false
    /**
     * URL of the first icon taken from the current batch; on O and above, only that icon's delayed
     * check may emit a permission prompt.
     */
    private var firstIconDataToInstall: String? = null
    /**
     * True from onResume until the next onPause; only consulted on the special manufacturers.
     */
    private var onResume = false
    /**
     * Icons counted as installed in the current run; each emission sends a copy made with
     * toList().
     */
    private val successIcons = mutableListOf<Icon>()
    /**
     * Set when a batch icon is found installed, so a later failed final check in onResume still
     * emits the partial list.
     */
    private var installIconSuccess = false

    /**
     * Both flows are created without replay, so a value emitted while nothing collects is not
     * delivered later.
     */
    private val _installSuccess = MutableSharedFlow<List<Icon>>()
    val installSuccess = _installSuccess.asSharedFlow()
    private val _showIconPermission = MutableSharedFlow<Boolean>()
    val showIconPermission: SharedFlow<Boolean>
        get() = _showIconPermission.asSharedFlow()

    /**
     * Gates every permission-prompt emission; onPause leaves it equal to the negation of its
     * computed showAddIconDialog.
     */
    private var showIconPermissionDialog = true
    private var addDialogShowing = false

    /**
     * Pending batch queue, consumed from index 0; null or empty means no batch is in progress.
     */
    private var addIconList: MutableList<Icon>? = null

    /**
     * Icon most recently passed to the per-icon install, which onResume re-checks; it is written
     * both from coroutines and from lifecycle calls.
     */
    @Volatile
    private var lastIconDataToInstall: Icon? = null

    /**
     * Compares the lowercased Build.MANUFACTURER against two fixed names.
     */
    private val isSpecialManufacturer: Boolean
        get() {
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
            return "xiaomi" == manufacturer || "vivo" == manufacturer
        }

    /**
     * Install all shortcut for provided icon list.
     *
     * @param context The context that provided.
     * @param list The icon list that install shortcut.
     */
    fun installAllShortCut(context: Context, list: List<Icon>) {
        // Resets per-batch state so the first icon taken becomes the new firstIconDataToInstall
        // marker.
        successIcons.clear()
        firstIconDataToInstall = null
        addIconList = list.toMutableList()
        installShortcut(context)
    }

    /**
     * Install shortcut.
     *
     * @param context The context that provided.
     * @param icon The icon that install shortcut.
     */
    fun installShortcut(context: Context, icon: Icon) {
        // A single install leaves addIconList alone, so onResume will not continue any batch
        // afterwards.
        successIcons.clear()
        installShortcut(context, icon, false)
    }

    /**
     * Call on activity onPause().
     */
    fun onPause() {
        // Works out whether the system add-shortcut dialog is likely covering the activity,
        // judging by whether an install is still pending.
        if (!startPermissionActivity) {
            val isItemsToInstall = addIconList?.isNotEmpty() == true

            val showAddIconDialog = if (isSpecialManufacturer) {
                // && binds tighter than ||, so this reads (!onResume && lastIconDataToInstall !=
                // null) || isItemsToInstall.
                !onResume && lastIconDataToInstall != null || isItemsToInstall
            } else {
                lastIconDataToInstall != null || isItemsToInstall
            }
            addDialogShowing = showAddIconDialog

            // Both branches together always leave showIconPermissionDialog equal to
            // !showAddIconDialog; for example, with a pending icon it becomes false, so the next
            // delayed check emits no prompt.
            if (showIconPermissionDialog && showAddIconDialog) {
                showIconPermissionDialog = false
            } else if (!showIconPermissionDialog && !showAddIconDialog) {
                showIconPermissionDialog = true
            }
        } else {
            // After the permission screen was opened, the prompt is allowed again on return.
            showIconPermissionDialog = true
            addDialogShowing = false
        }
        onResume = false
    }

    /**
     * Call on activity onResume().
     */
    fun onResume(context: Context) {
        // Clearing startPermissionActivity here means the flag covers only the pause that follows
        // setting it.
        startPermissionActivity = false
        addDialogShowing = false
        onResume = true
        // The re-check needs a non-empty app name, package name and URL, because these three build
        // the shortcut ID.
        lastIconDataToInstall?.let { icon ->
            icon.appInfo?.let { appInfo ->
                if (!appInfo.appName.isNullOrEmpty() &&
                    !appInfo.activityInfo?.packageName.isNullOrEmpty() &&
                    !icon.url.isNullOrEmpty()
                ) {
                    // A batch is still pending, so an installed icon is only counted; the batch
                    // goes on at the installShortcut(context) call below.
                    if (!addIconList.isNullOrEmpty()) {
                        val hasInstalled = ShortcutManager.isShortcutInstalled(
                            context,
                            ShortcutManager.getShortcutId(
                                appInfo.activityInfo.packageName,
                                appInfo.appName,
                                icon.url
                            )
                        )
                        if (hasInstalled) {
                            installIconSuccess = true
                            successIcons.add(icon)
                            toastSuccess()
                        }
                    }
                    // No batch is left, either for a single install or after the last batch icon,
                    // so the result is checked once the delay has passed.
                    if (addIconList.isNullOrEmpty()) {
                        viewModelScope.launch {
                            delay(TIMEOUT_MILLIS)
                            val hasInstalled = ShortcutManager.isShortcutInstalled(
                                context,
                                ShortcutManager.getShortcutId(
                                    icon.appInfo!!.activityInfo.packageName,
                                    icon.appInfo!!.appName,
                                    icon.url
                                )
                            )
                            if (hasInstalled) {
                                successIcons.add(icon)
                                viewModelScope.launch {
                                    _installSuccess.emit(successIcons.toList())
                                }
                                toastSuccess()
                            } else if (installIconSuccess) {
                                viewModelScope.launch {
                                    _installSuccess.emit(successIcons.toList())
                                }
                            }
                            installIconSuccess = false
                            // On the special manufacturers the per-icon install skips its own
                            // delayed check, so the prompt decision is made here instead.
                            if (isSpecialManufacturer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                showIconPermissionDialog
                            ) {
                                _showIconPermission.emit(!addDialogShowing && !hasInstalled)
                            }
                        }
                    }
                }
            }
            // Cleared at once rather than inside the coroutine, so a following onPause does not
            // treat this icon as pending.
            lastIconDataToInstall = null
        }

        // Sends the next batch icon, if any; it returns at once when addIconList is null.
        installShortcut(context)
    }

    private fun installShortcut(context: Context) {
        val iconList = addIconList ?: return
        var icon: Icon
        // api < O
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below O, each icon is added to successIcons before its request, and the loop empties
            // the queue in one call.
            while (iconList.isNotEmpty()) {
                icon = iconList.removeAt(0)
                successIcons.add(icon)
                installShortcut(context, icon, true)
                // loop to install all shortcuts and toast once after the last one.
                if (iconList.isEmpty()) {
                    addIconList = null
                    viewModelScope.launch {
                        _installSuccess.emit(successIcons.toList())
                    }
                    toastSuccess()
                    lastIconDataToInstall = null
                }
            }
        } else {
            // On O and above, only one icon is sent per call; the next comes from onResume or from
            // the already-installed branch of the per-icon install.
            if (iconList.isNotEmpty()) {
                icon = iconList.removeAt(0)
                icon.url?.let { iconUrl ->
                    if (firstIconDataToInstall == null) {
                        firstIconDataToInstall = iconUrl
                    }
                    installShortcut(context, icon, true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Example: for batch [a, b, c], firstIconDataToInstall holds a's URL, so
                        // only a's request schedules this prompt check.
                        if (iconUrl == firstIconDataToInstall) {
                            viewModelScope.launch {
                                try {
                                    delay(TIMEOUT_MILLIS)
                                    val appInfo = icon.appInfo
                                    if (appInfo != null) {
                                        val hasInstalled = ShortcutManager.isShortcutInstalled(
                                            context,
                                            ShortcutManager.getShortcutId(
                                                appInfo.activityInfo.packageName, appInfo.appName,
                                                iconUrl
                                            )
                                        )
                                        if (showIconPermissionDialog) {
                                            // If the shortcut is still missing and no add dialog
                                            // appeared, the batch is abandoned by clearing the
                                            // queue and the marker before prompting.
                                            val showAddIconDialog = !addDialogShowing && !hasInstalled
                                            if (showAddIconDialog) {
                                                addIconList = null
                                                firstIconDataToInstall = null
                                            }
                                            _showIconPermission.emit(showAddIconDialog)
                                        }
                                    }
                                } catch (e: Exception) { }
                            }
                        }
                    }
                    // Once the last icon is taken, clearing the queue stops onResume from asking
                    // for more.
                    if (iconList.isEmpty()) {
                        addIconList = null
                        firstIconDataToInstall = null
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, so the field is written through
     * this-qualified access.
     */
    private fun installShortcut(
        context: Context,
        lastIconDataToInstall: Icon,
        installAll: Boolean
    ) {
        // An icon without appInfo is ignored and the tracked icon is left unchanged.
        val appInfo = lastIconDataToInstall.appInfo ?: return
        this.lastIconDataToInstall = lastIconDataToInstall

        // The URL is handed to CachedFileDownloader.c and the returned file's path is decoded; a
        // null result or an undecodable file ends the coroutine silently.
        viewModelScope.launch {
            lastIconDataToInstall.url?.let { iconUrl ->
                CachedFileDownloader.c(
                    iconUrl,
                    getApplication()
                )?.let { iconFile ->
                    val bitmap = BitmapFactory.decodeFile(iconFile.path) ?: return@launch
                    val hasInstalled = ShortcutManager.isShortcutInstalled(
                        context,
                        ShortcutManager.getShortcutId(
                            appInfo.activityInfo.packageName,
                            appInfo.appName,
                            lastIconDataToInstall.url
                        )
                    )
                    // Already installed, so no request is made and the icon counts as a success
                    // straight away.
                    if (hasInstalled) {
                        this@IconInstallViewModel.lastIconDataToInstall = null
                        // Below O the batch loop has already counted this icon and reports once.
                        if (installAll && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return@launch
                        installIconSuccess = true
                        successIcons.add(lastIconDataToInstall)
                        // With nothing left in the batch, success is reported now; otherwise the
                        // next icon is sent at once, since no system dialog will trigger onResume.
                        if (addIconList.isNullOrEmpty()) {
                            toastSuccess()
                            viewModelScope.launch {
                                _installSuccess.emit(successIcons.toList())
                                // Reset after emitting, so a later onResume check does not report
                                // this run again.
                                installIconSuccess = false
                            }
                        } else {
                            installShortcut(context)
                        }
                    } else {
                        ShortcutManager.addShortcut(
                            context,
                            appInfo.activityInfo.packageName,
                            appInfo.appName,
                            appInfo.activityInfo.name,
                            bitmap,
                            iconUrl
                        )

                        // api < O
                        if (!installAll && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            // A single install below O is counted as successful straight after the
                            // request, without checking.
                            successIcons.add(lastIconDataToInstall)
                            viewModelScope.launch {
                                _installSuccess.emit(successIcons.toList())
                            }
                            toastSuccess()
                            this@IconInstallViewModel.lastIconDataToInstall = null
                        }

                        // Non-special devices on O and above get the delayed prompt check here;
                        // for the special manufacturers onResume makes that check.
                        if (!installAll && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isSpecialManufacturer) {
                            viewModelScope.launch {
                                delay(TIMEOUT_MILLIS)
                                val hasInstalled = ShortcutManager.isShortcutInstalled(
                                    context,
                                    ShortcutManager.getShortcutId(
                                        appInfo.activityInfo.packageName,
                                        appInfo.appName,
                                        iconUrl
                                    )
                                )
                                if (showIconPermissionDialog) {
                                    _showIconPermission.emit(!addDialogShowing && !hasInstalled)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the application context so the toast does not depend on an activity.
     */
    private fun toastSuccess() {
        Toast.makeText(
            getApplication(),
            R.string.shortcut_success,
            Toast.LENGTH_SHORT
        ).show()
    }

    private companion object {
        /**
         * Delay in milliseconds before each installed-shortcut check after a request or a resume.
         */
        private const val TIMEOUT_MILLIS = 200L
    }

    fun getFirstIconDataToInstall(): String? {
        return firstIconDataToInstall
    }

    fun getStartPermissionActivity(): Boolean {
        return startPermissionActivity
    }

    fun setFirstIconDataToInstall(firstIconDataToInstall: String?) {
        this.firstIconDataToInstall = firstIconDataToInstall
    }

    /**
     * Read by onPause and cleared by onResume, so it must be set before the pause it should
     * affect.
     */
    fun setStartPermissionActivity(startPermissionActivity: Boolean) {
        this.startPermissionActivity = startPermissionActivity
    }
}
