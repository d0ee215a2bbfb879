package com.bralerix.app.main.mine.rate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Hosts the rating dialog where no activity of the app is in front; it closes with the dialog. */
class RateUsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) RateUsDialogFragment.a(this)
    }

    companion object {
        fun a(context: Context) {
            context.startActivity(Intent(context, RateUsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
