/*
 * Checks how the shared response callback turns a call's outcome into its two callbacks: a call to
 * a stopped server must end in OnFailed, and a body built in the expected prefixed, masked form
 * must reach OnSucceed decoded.
 */
package c.l.a.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import boxserver.BoxServer;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    /**
     * Each callback appends to it, so the string also shows that only one callback ran.
     */
    private final StringBuilder result = new StringBuilder();

    private final ApiCallback callback = new ApiCallback() {
        @Override
        public void OnSucceed(String string) {
            result.append("ok:").append(string);
        }

        @Override
        public void OnFailed(int code, String errorMsg) {
            result.append("failed:").append(code);
        }
    };

    @Test
    public void aCallWithTheServerOffEndsInOnFailed() throws Exception {
        // With the server stopped, the enqueued call can only fail.
        BoxServer.stop();
        ApiClient.getInstance().api.getTabConfig().enqueue(callback);
        CoreTestSupport.waitFor(() -> result.length() > 0);
        // The test expects the code -2 for this failure.
        assertEquals("failed:-2", result.toString());
    }

    @Test
    public void aPrefixedBodyIsDecoded() {
        String json = "{\"code\":1}";
        // The body is masked with two alternating keys: characters at even positions are XORed
        // with key1, those at odd positions with key2.
        char key1 = 'k';
        char key2 = 'z';
        // After the fixed prefix, the two keys are written in clear, so the callback can undo the
        // mask.
        StringBuilder body = new StringBuilder("LSEC0000").append(key1).append(key2);
        for (int i = 0; i < json.length(); i++) {
            body.append((char) (json.charAt(i) ^ (i % 2 == 0 ? key1 : key2)));
        }
        // The callback is expected to drop these 32 trailing characters.
        body.append("0123456789abcdef0123456789abcdef");
        // onResponse is called directly with no Call object; the test expects the callback to use
        // only the response.
        callback.onResponse(null, Response.success(ResponseBody.create(null, body.toString())));
        assertEquals("ok:" + json, result.toString());
    }
}
