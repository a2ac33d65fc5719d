/*
 * Serves two scripts from a local HttpServer on a free port and passes their requests through
 * GuardWebViewClient.shouldInterceptRequest. An ordinary script must leave jumps unlocked and come
 * back with the bare javascript MIME type. A script whose body holds a weixin: address must lock
 * jumps and still come back byte for byte.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The web page's client fetches scripts itself and locks jumps when a script names weixin:. */
@RunWith(RobolectricTestRunner.class)
public class GuardWebViewClientTest {

    /**
     * A minimal GET with no headers, outside the main frame, with no redirect or gesture; the view
     * passed along with it is null.
     */
    private static WebResourceRequest get(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void aScriptNamingWeixinLocksJumpsAndIsPassedOnWhole() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base
        // address.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // Any path containing pay gets the weixin body; every other path gets a one-line
            // script.
            boolean weixin = exchange.getRequestURI().getPath().contains("pay");
            byte[] body = (weixin ? "location.href='weixin://dl/business';" : "var a = 1;").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/javascript; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        String base = "http://127.0.0.1:" + site.getAddress().getPort();
        try {
            GuardWebViewClient client = new GuardWebViewClient();
            WebResourceResponse plain = client.shouldInterceptRequest(null, get(base + "/a.js"));
            assertFalse(client.isJumpLocked());
            // The charset parameter of the served Content-Type must be gone from the MIME type.
            assertEquals("application/javascript", plain.getMimeType());

            WebResourceResponse pay = client.shouldInterceptRequest(null, get(base + "/pay.js"));
            assertTrue(client.isJumpLocked());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pay.getData().transferTo(out);
            assertEquals("location.href='weixin://dl/business';", out.toString("UTF-8"));
        } finally {
            // stop(0) shuts the server down without delay, also when an assertion has failed.
            site.stop(0);
        }
    }
}
