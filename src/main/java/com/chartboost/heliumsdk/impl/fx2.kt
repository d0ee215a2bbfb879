package com.chartboost.heliumsdk.impl

import androidx.fragment.app.FragmentActivity
import com.bralerix.app.main.keyboard.unlock.UnlockBottomSheetFragment
import com.bralerix.app.main.kaomoji.detail.KaomojiDetailActivity
import com.bralerix.app.track.TrackSpec
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * The kaomoji detail page as the unlock sheet sees it: b() opens the sheet, unlock and apply go back
 * to the page, and the page's download start (c), progress (d) and end (a) go on to the sheet.
 */
class fx2(private val activity: FragmentActivity) : i16 {
    private var listener: lr4? = null

    private val page: KaomojiDetailActivity
        get() = activity as KaomojiDetailActivity

    fun a() {
        listener?.onDownloaded()
    }

    fun b(spec: TrackSpec) {
        val sheet = UnlockBottomSheetFragment.newBuilder(0).setTrackSpec(spec).build(this)
        UnlockBottomSheetFragment.showDialog(sheet, activity.supportFragmentManager)
    }

    fun c() {
        listener?.onStartDownload()
    }

    fun d(progress: Int) {
        listener?.onProgress(progress)
    }

    override fun setResourceListener(listener: lr4?) {
        this.listener = listener
    }

    override fun unlockResource() = page.unlockResource()

    override fun applyResource() = page.applyResource()

    override fun getUnlockedTitle(): String = activity.getString(R.string.unlock_successfully)

    override fun getResourcePage(): FragmentActivity = activity

    override fun getEmbeddedAd(): k71 = lx2.b.a(page.resType)

    override fun getUnlockAd(): iw1 = mx2.b.a(page.resType)
}
