/*
 * Shows a promo dialog that is reported as not cancelable. Its image and action text both lead to
 * jumpToGPInstall, while the close icon only dismisses. initView sizes the image to the dialog
 * width, wires all three views to onClick, calls te5 and logs a "show" event. Each later path logs
 * its own pair of events to EventTracker and jt5 under the "app_open_sticker" names.
 */
package com.bralerix.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chartboost.heliumsdk.impl.g22
import com.chartboost.heliumsdk.impl.jt5
import com.chartboost.heliumsdk.impl.ke
import com.chartboost.heliumsdk.impl.rw0
import com.chartboost.heliumsdk.impl.sm4
import com.chartboost.heliumsdk.impl.te5
import com.chartboost.heliumsdk.impl.yt0
import com.bralerix.event.app.EventTracker
import com.bralerix.ui.BaseDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class StickerMakerGuideDialogFragment(private val getLayoutId: Int = R.layout.dialog_sticker_maker_guide) : BaseDialogFragment(),
    View.OnClickListener {
    private fun jumpToGPInstall() {
        dismissDialog()
        // The referrer is the fixed popup prefix with sm4.a appended. The dialog is dismissed
        // before the g22.c handoff, and the install events are logged after it.
        val referrer = "keyboard_to_sticker_popup" + sm4.a
        g22.c(
            ke.b().a(),
            "com.image.fun.stickers.create.maker",
            referrer
        )
        EventTracker.logEvent(ke.b().a(), "app_open_sticker", "install", "item")
        jt5.c().e("app_open_sticker_install", 2)
    }

    override fun getGetLayoutId(): Int = getLayoutId

    /**
     * The width is rw0.r(mContext) minus yt0.a(mContext, 70f). initView reuses this value for the
     * image width.
     */
    override fun getDialogWidth(): Int =
        rw0.r(mContext) - yt0.a(mContext, 70f)

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getWindowAttributesDimAmount(): Float = 0.6f

    override fun isDialogCancelable(): Boolean = false

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun initView(contentView: View) {
        contentView.findViewById<ImageView>(R.id.iv_sticker_maker_diversion_close)!!.setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_sticker_maker_disersion_action)!!.setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.iv_sticker_maker_img)!!.let {
            it.layoutParams.apply {
                // Only MarginLayoutParams are resized; any other params type keeps the size set in
                // the layout.
                if (this is ViewGroup.MarginLayoutParams) {
                    val imageWidth = getDialogWidth()
                    // The height follows the width by a fixed factor, so a 1000 px width gives
                    // (1000 * 0.4861111).toInt() = 486 px.
                    val imageHeight = (imageWidth * 0.4861111f).toInt()
                    width = imageWidth
                    height = imageHeight
                }
            }
            it.setBackgroundResource(R.drawable.img_pro_stickermaker)
            it.setOnClickListener(this)
        }
        te5.a(true)
        te5.b(0)
        EventTracker.logEvent(ke.b().a(), "app_open_sticker", "show", "item")
        jt5.c().e("app_open_sticker_show", 2)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_sticker_maker_diversion_close -> {
                dismissDialog()
                EventTracker.logEvent(ke.b().a(), "app_open_sticker", "close", "item")
                jt5.c().e("app_open_sticker_close", 2)
            }
            R.id.iv_sticker_maker_img, R.id.tv_sticker_maker_disersion_action -> {
                jumpToGPInstall()
            }

        }
    }
}
