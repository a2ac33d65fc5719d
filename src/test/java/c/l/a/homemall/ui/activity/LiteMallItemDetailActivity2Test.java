package c.l.a.homemall.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Banners and the live goods popup open the detail page with the goods' id and name. */
@RunWith(RobolectricTestRunner.class)
public class LiteMallItemDetailActivity2Test {

    @Test
    public void showsTheIdAndNameItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiteMallItemDetailActivity2.class)
                .putExtra("id", "g1").putExtra("name", "夏季碎花连衣裙");
        LiteMallItemDetailActivity2 page = Robolectric.buildActivity(LiteMallItemDetailActivity2.class, intent).setup().get();
        TextView text = (TextView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("夏季碎花连衣裙\nid: g1", text.getText().toString());
    }
}
