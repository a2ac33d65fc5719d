/*
 * Opens X5GameIncomeActivity with a url extra and checks its webView field directly. The client
 * must be a GuardWebViewClient, the view it wraps must be an android.webkit.WebView, and getUrl()
 * must equal the address passed in. That last check shows the page loads its url during setup.
 */
package c.l.a.views.x5webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import IxdaLor.GuardWebViewClient;

/** The web pages show their address in the tbssdk WebView (on the system WebView here) with GuardWebViewClient. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest {

    @Test
    public void theIncomePageLoadsItsUrlWithTheGuardClient() {
        String url = "http://game.media-host.example/income";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5GameIncomeActivity.class).putExtra("url", url);
        X5GameIncomeActivity page = Robolectric.buildActivity(X5GameIncomeActivity.class, intent).setup().get();
        assertTrue(page.webView.getWebViewClient() instanceof GuardWebViewClient);
        assertTrue(page.webView.getView() instanceof android.webkit.WebView);
        assertEquals(url, page.webView.getUrl());
    }
}
