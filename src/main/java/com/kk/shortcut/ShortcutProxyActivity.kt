/*
 * Launches another app's activity from the package and class names carried in the starting intent,
 * then closes itself within the same onCreate call.
 */
package com.kk.shortcut

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

class ShortcutProxyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val target = intent?.getStringExtra("packageName")
        val name = intent?.getStringExtra("mainActivity")

        if (!target.isNullOrEmpty() && !name.isNullOrEmpty()) {
            try {
                val intent = Intent().apply {
                    component = ComponentName(target, name)
                }
                val ri = packageManager.resolveActivity(intent, 0)
                // The target starts only if it resolves to an activity marked exported; otherwise
                // the R.string.a toast is shown instead.
                if (ri != null && ri.activityInfo != null && ri.activityInfo.exported) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } else {
                    Toast.makeText(applicationContext, R.string.a, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached on every path, including missing extras and caught exceptions, so this activity
        // never stays on screen.
        finish()
    }

    companion object {
    }
}
