/*
 * Hosts GreetingsManagementFragment in greetingsContainer and switches its edit mode from the Edit
 * button, whose label shows done while editing.
 */
package halloween.ui

import base.BindingActivity
import com.synovik.inputmethod.databinding.ActivityGreetingsManagementBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The user's greetings (GreetingsManagementFragment) with an edit switch while there are any. */
class GreetingsManagementActivity : BindingActivity<ActivityGreetingsManagementBinding>() {
    private var editing = false

    override fun getViewBinding(): ActivityGreetingsManagementBinding =
        ActivityGreetingsManagementBinding.inflate(layoutInflater)

    override fun getPageName(): String = "greetings_management_page"

    private val fragment: GreetingsManagementFragment
        get() = supportFragmentManager.findFragmentById(R.id.greetingsContainer) as GreetingsManagementFragment

    override fun initViews() {
        // The fragment is added only when the container is empty, since a recreated activity gets
        // its fragment back from the FragmentManager; commitNow makes it findable by the fragment
        // getter at once.
        if (supportFragmentManager.findFragmentById(R.id.greetingsContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.greetingsContainer, GreetingsManagementFragment())
                .commitNow()
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.tvEdit.setOnClickListener {
            // Entering edit mode needs the fragment's isShowMenu to be true, while leaving it is
            // always allowed.
            if (!editing && !fragment.isShowMenu) return@setOnClickListener
            editing = !editing
            fragment.setEditing(editing)
            binding.tvEdit.setText(if (editing) R.string.greetings_done else R.string.greetings_edit)
        }
    }
}
