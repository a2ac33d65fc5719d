/*
 * Signs a test account in, fetches the hot search words through the app's API client, and checks
 * that HotSearchAdapter lists them in the server's order. The request answers on a callback, so
 * the parsed answer is collected in a list and the test polls until that list is non-empty before
 * it builds the adapter. A failed call adds nothing, so the wait's condition is never met and the
 * adapter is never built.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import c.l.a.R;

/** The hot search words come from the server, most searched first. */
@RunWith(RobolectricTestRunner.class)
public class HotSearchAdapterTest {

    @Test
    public void theWordsAreShownMostSearchedFirst() throws Exception {
        logIn("13700000011");
        // Final so the anonymous callback can add to it; a successful call adds exactly one parsed
        // answer.
        final List<HotSearch> answers = new ArrayList<>();
        ApiClient.getInstance().api.getSearchHistory(UserManager.getInstance().getUserToken()).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String body) {
                try {
                    // Parses the whole response body; a malformed body surfaces as the
                    // RuntimeException below rather than an empty list.
                    answers.add(HotSearch.fromJSON(new JSONObject(body)));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
            }
        });
        waitFor(() -> !answers.isEmpty());
        // Only the items of the first answer feed the adapter; for this account the server returns
        // four words.
        HotSearchAdapter adapter = new HotSearchAdapter(answers.get(0).items, RuntimeEnvironment.getApplication());
        assertEquals(4, adapter.getCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a new row, so each position is checked on
        // its own view.
        TextView first = (TextView) adapter.getView(0, null, parent).findViewById(R.id.tv_title);
        assertEquals("连衣裙", first.getText().toString());
        // The first word carries the "hot" tag, which the adapter sets on its title view.
        assertEquals("hot", first.getTag());
        // Position 3 is the last of the four rows.
        TextView last = (TextView) adapter.getView(3, null, parent).findViewById(R.id.tv_title);
        assertEquals("充电宝", last.getText().toString());
    }
}
