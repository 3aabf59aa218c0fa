/*
 * Launches three bound screens fully with Robolectric and checks that their binding fields hold
 * the layout's views. Fields are compared with literal ids, the root by identity, and the binding
 * with the object tagged on the root. On the web screen, the nested title view's own binding is
 * exercised through setCenterText.
 */
package com.dz.flashbt.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;
import com.dz.flashbt.R;
import com.dz.flashbt.base.BaseActivity;
import com.dz.flashbt.ui.AccelerateActivity;
import com.dz.flashbt.ui.CPUCompleteActivity;
import com.dz.flashbt.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bound screens' binding fields are the views at the ids their layouts pin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class DataBindingTest {

    /**
     * A null intent is accepted; buildActivity then supplies a default one.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The first child of the content frame is the root of the inflated layout.
     */
    private static View root(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void bindingsPointAtTheLayoutsViews() {
        AccelerateActivity accelerate = start(AccelerateActivity.class, null);
        // The ids are literal ints, so these asserts change whenever the resource ids are
        // renumbered.
        assertEquals(2131230858, accelerate.binding.firstAnimation.getId());
        assertEquals(2131231008, accelerate.binding.secondIcon.getId());
        assertSame(root(accelerate), accelerate.binding.rootLayout);
        // The root carries its binding under the R.id.dataBinding tag, so a lookup from the view
        // returns the very same object.
        assertSame(accelerate.binding, root(accelerate).getTag(R.id.dataBinding));

        ActivityCpuCompleteBinding cpu = start(CPUCompleteActivity.class, null).binding;
        assertEquals(2131231250, cpu.topLayout.getId());
        assertEquals(2131230787, cpu.adView.getId());
        assertEquals(2131230973, cpu.progressBar.getId());

        // the title bar is a merge layout bound inside the web screen's own binding
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "https://example.com/a");
        // Typed as BaseActivity<ActivityWebBinding, ?> so the binding field is reached without
        // casting.
        BaseActivity<ActivityWebBinding, ?> web = start(WebActivity.class, page);
        web.binding.titleView.setCenterText("Privacy");
        assertEquals("Privacy", ((TextView) web.binding.titleView.binding.titleText).getText().toString());
        assertEquals(2131231018, web.binding.titleView.binding.leftIcon.getId());
        // leftContainer's parent is the title view itself, so the merged layout's children attach
        // straight to it.
        assertSame(web.binding.titleView, web.binding.titleView.binding.leftContainer.getParent());
    }
}
