/*
 * Inflates the mine-download view binding from the application context. It checks that the content
 * container sits under the binding root, that the back button carries the app's R id, and that the
 * title bar starts visible.
 */
package coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.synovik.inputmethod.databinding.ActivityMineDownloadBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesLoadTest {
    @Test
    public void firstCommitBindingInflatesItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ActivityMineDownloadBinding binding = ActivityMineDownloadBinding.inflate(inflater);
        // assertSame compares identity, so the container must be a direct child of the root view
        // itself.
        assertSame(binding.getRoot(), binding.contentContainer.getParent());
        assertEquals(R.id.imgToolbarBack, binding.imgToolbarBack.getId());
        assertEquals(View.VISIBLE, binding.flTitleBar.getVisibility());
    }
}
