/*
 * Refetches WebView GET requests over http or https through URLConnection, forwarding the page's
 * request headers, and returns text resources with a known charset as new responses carrying the
 * fetched status, reason phrase and headers; all other requests, and any whose fetch throws, get
 * the superclass default. The MIME type comes from Content-Type or the URL suffix, the charset
 * from the header parameter or the last one seen. JavaScript bodies are buffered and scanned, and
 * a "weixin:" marker sets the jump lock.
 */
package IxdaLor;

import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GuardWebViewClient extends WebViewClient {
    private static final String TAG = "GuardWebViewClient";
    public static boolean shouldIntercept = true;
    /**
     * Within this class only injectIntercept sets it, to true, when a script contains "weixin:";
     * nothing here resets it.
     */
    private boolean jumpLocked;
    /**
     * Static, so a charset learned from any response by any instance is reused for later
     * JavaScript or text responses whose Content-Type has no parameter.
     */
    private static String lastCharset; // 当前页面编码，适用于必须有编码的JS文件


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme().trim();
        String method = request.getMethod();

        WebResourceResponse webResourceResponse = null;
        if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && method.equalsIgnoreCase("get")) {
            try {
                URL url = new URL(request.getUrl().toString());
                URLConnection urlConnection = url.openConnection();
                if (urlConnection == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                // 填充header
                Map<String, String> headers = request.getRequestHeaders();
                // Must run before getContentType below, which opens the connection; request
                // properties cannot be set once connected.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }

                String contentType = urlConnection.getContentType();
                String mime = getMime(contentType, url.toString());
                // Without a Content-Type header the charset is null, so such requests are never
                // refetched here even when getMime guessed a type from the URL.
                String charset = getCharset(mime, contentType);


                // The scheme check guarantees http or https, for which openConnection returns an
                // HttpURLConnection, so the cast holds.
                HttpURLConnection httpConn = (HttpURLConnection) urlConnection;
                int statusCode = httpConn.getResponseCode();
                String reasonPhrase = httpConn.getResponseMessage();
                Set<String> headerFieldKeys = httpConn.getHeaderFields().keySet();


                if (!TextUtils.isEmpty(mime) && !TextUtils.isEmpty(charset) && !isBinaryRes(mime)) {
                    // 处理文本类资源
                    webResourceResponse = new WebResourceResponse(mime, charset, httpConn.getInputStream());
                    // injectIntercept builds a new response object, so status and headers are set
                    // only after it or they would be lost.
                    webResourceResponse = injectIntercept(url.toString(), mime, charset, webResourceResponse);
                    webResourceResponse.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);

                    Map<String, String> responseHeaders = new HashMap<>();
                    // getHeaderField keeps one value per name, so repeated headers are collapsed
                    // into one.
                    for (String key : headerFieldKeys) {
                        responseHeaders.put(key, httpConn.getHeaderField(key));
                    }
                    webResourceResponse.setResponseHeaders(responseHeaders);
                } else {
                    webResourceResponse = super.shouldInterceptRequest(view, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                webResourceResponse = super.shouldInterceptRequest(view, request);
            }
        } else {
            webResourceResponse = super.shouldInterceptRequest(view, request);
        }
        return webResourceResponse;
    }

    /**
     * Takes the text after '=' in the second ';' part: "text/html; charset=gb2312" gives "gb2312"
     * and stores it in lastCharset; a bare "application/javascript" gives lastCharset; a bare
     * "image/png" gives null.
     */
    private String getCharset(String mime, String contentType) {
        String charset = null;
        if (contentType != null) {
            String[] values = contentType.split(";");
            if (values.length > 1) {
                // 此处根据content-type的返回
                // 有可能是"content-type", "text/html; charset=gb2312"，也有可能是"content-type", "text/html"
                String value = contentType.split(";")[1];
                if (value.contains("=")) {
                    charset = value.substring(value.indexOf("=") + 1);
                    lastCharset = charset;
                }
            } else {
                if (mime != null && ("application/javascript".equals(mime)
                        || "application/x-javascript".equals(mime)
                        || mime.startsWith("text"))) {
                    charset = lastCharset; // 使用上次记住的编码
                }
            }
        }
        return charset;
    }

    /**
     * "text/css; charset=utf-8" gives "text/css"; with no Content-Type the URL suffix decides,
     * with or without a query, so "app.js?v=2" gives "application/javascript" and an unknown
     * suffix leaves the empty string.
     */
    private String getMime(String contentType, String url) {
        String mime = "";
        if (StringUtils.isNotEmpty(contentType)) {
            // content-type contains semicolon under normal condition.
            mime = contentType.split(";")[0];
        } else {
            // 没有content-type时根据url后缀推断
            if (url.contains(".js?") || url.endsWith(".js")) {
                mime = "application/javascript";
            } else if (url.contains(".css?") || url.endsWith(".css")) {
                mime = "text/css";
            } else if (url.contains(".html?") || url.endsWith(".html")
                    || url.contains(".htm?") || url.endsWith(".htm")) {
                mime = "text/html";
            }
        }
        return mime;
    }

    /**
     * 替换内容
     *
     * @param url      请求的url
     * @param mime     mime类型
     * @param charset  编码
     * @param response 拦截的响应
     * @return 新的响应
     */
    private WebResourceResponse injectIntercept(String url, String mime, String charset, WebResourceResponse response) {
        InputStream content = response.getData();
        try {
            // The body is read fully into memory so it can be scanned and then served again from a
            // ByteArrayInputStream; the marker test decodes as UTF-8 regardless of the declared
            // charset.
            byte[] bytes = consumeInputStream(content);
            if ("application/javascript".equals(mime) || "application/x-javascript".equals(mime)
                    || "text/javascript".equals(mime)) {
                // apply jumpLocked logic
                String js = new String(bytes, "UTF-8");
                if (js.contains("weixin:")) {
                    setJumpLocked(true); // lock jump.
                }
            }
            content = new ByteArrayInputStream(bytes);
        } catch (Exception e) {

        }
        return new WebResourceResponse(mime, charset, content);
    }

    private boolean isBinaryRes(String mime) {
        // Types not starting with a JavaScript type, application/json or "text", such as
        // "image/png", count as binary and are left to the default loader.
        return !(mime.startsWith("application/javascript")
                || mime.startsWith("application/x-javascript")
                || mime.startsWith("application/json")
                || mime.startsWith("text"));
    }

    private byte[] consumeInputStream(InputStream content) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            while ((length = content.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // 读取失败时返回已读到的内容
            e.printStackTrace();
        }
        return result.toByteArray();
    }


    public boolean isJumpLocked() {
        return jumpLocked;
    }

    public void setJumpLocked(boolean jumpLocked) {
        this.jumpLocked = jumpLocked;
    }
}
