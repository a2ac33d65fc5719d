package c.l.a.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import c.l.a.R;

@RunWith(RobolectricTestRunner.class)
public class AppBoxSettingActivityTest {

    private View entry(RecyclerView list, String name) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.text)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void fiveTitleTapsRevealTheAppConfigEntryWhichOpensItsPage() {
        AppBoxSettingActivity activity = Robolectric.buildActivity(AppBoxSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(null, entry(list, "app config"));
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.title).performClick();
        }
        entry(list, "app config").performClick();
        assertEquals(TestAppBoxConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        entry(list, "关于我们").performClick();
        assertEquals(AppBoxAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
