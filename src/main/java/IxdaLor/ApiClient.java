/*
 * Builds one shared OkHttp client and the Retrofit AppApiService that sends through it, with
 * answers delivered on the main thread. Every request passes the interceptors in the order they
 * are added. HeaderInterceptor sets fixed headers. SignInterceptor adds device, timing and
 * signature parameters for matching hosts and rewrites shop bodies. GzipInterceptor compresses the
 * final body, and ServerInterceptor may redirect the host. Because SignInterceptor runs before
 * ServerInterceptor, its host checks and signed path always see the URL as Retrofit built it. The
 * product name stored on the singleton feeds the product_name parameter.
 */
package IxdaLor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import c.l.a.AppBoxApplication;
import c.l.a.utils.GlobalConfig;

import cn.tongdun.android.shell.FMAgent;

import com.liquid.stat.boxtracker.core.BoxTracker;
import com.morgoo.weapp.engine.WeApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Retrofit proxy for AppApiService; its calls go through httpClient and every interceptor
     * below.
     */
    public AppApiService api;
    private OkHttpClient httpClient;
    /**
     * Read by SignInterceptor at the moment a request is intercepted; every getInstance call sets
     * it to an empty string.
     */
    String productName;

    /**
     * initClient must run first so the Retrofit builder gets a non-null client. The base URL
     * contains basehost.example, so relative AppApiService paths always receive the signed
     * parameters.
     */
    private ApiClient() {
        initClient();
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl("http://conf.basehost.example")
                .callbackExecutor(new MainThreadExecutor())
                .build();
        api = retrofit.create(AppApiService.class);
    }

    /**
     * Resets productName on each call, so a caller that needs a product name chains it as
     * getInstance().setProductName(name). Any later getInstance call made before the request is
     * intercepted clears it again.
     */
    public static ApiClient getInstance() {
        InstanceHolder.INSTANCE.productName = "";
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on first access to INSTANCE, so the client is built lazily
     * and only once, with JVM class initialisation making that thread-safe.
     */
    static class InstanceHolder {
        public static ApiClient INSTANCE = new ApiClient();
    }

    /**
     * A name that StringUtils.isEmpty rejects leaves the field as getInstance just cleared it, so
     * SignInterceptor falls back to its default product name.
     */
    public ApiClient setProductName(String productName) {
        if (!StringUtils.isEmpty(productName)) {
            getInstance().productName = productName;
        }
        return InstanceHolder.INSTANCE;
    }


    /**
     * Builds the client only while httpClient is null, so repeated calls keep the first client and
     * its interceptor list.
     */
    public void initClient() {
        if (httpClient == null) {
            // Interceptors run in the order added: headers, then signing, then compression of the
            // signed body, then the host rewrite.
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(7000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new SignInterceptor())
                    .addInterceptor(new GzipInterceptor())
                    .addInterceptor(new ServerInterceptor())
                    .retryOnConnectionFailure(true);

            try {
                // HostAppInterceptor is added only when the host package is c.l.d. If the lookup
                // throws, the client is still built, just without it.
                if ("c.l.d".equals(PluginManager2.getInstance().getHostPackageName())) {
                    HostAppInterceptor hostAppInterceptor = new HostAppInterceptor();
                    httpClientBuilder.addInterceptor(hostAppInterceptor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            httpClient = httpClientBuilder.build();
        }
    }

    /**
     * addHeader appends, so a header of the same name already on the request is sent twice rather
     * than replaced.
     */
    class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request requestWithHeaders = originalRequest.newBuilder()
                    .addHeader("User-Agent", GlobalConfig.getInstance().getUserAgent())
                    .addHeader("Accept-Charset", "UTF-8")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept", "*/*")
                    .addHeader("Cookie", CookieUtils.getCookie())
                    .build();
            return chain.proceed(requestWithHeaders);
        }
    }

    //为指定域名的请求附加公共参数和签名
    class SignInterceptor implements Interceptor {
        /**
         * Returns from one of three places: a form-body rewrite or a JSON-body rewrite (both only
         * for the shop hosts), or the plain URL rewrite at the end. Every path sends the query
         * parameters collected in builder.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String path = request.url().url().getPath();
            // Expiry in whole seconds, 300 s ahead. The division and addition are numeric before
            // the string concatenation, so at 1,000,000 ms this gives 1300.
            String et = System.currentTimeMillis() / 1000 + 300 + "";
            HttpUrl oldHttpUrl = request.url();

            String oldUrl = oldHttpUrl.url().toString();
            // Starting from the old URL keeps its path and existing query, and the parameters
            // below are appended. nonce and et are shared with the body so both signatures use the
            // same inputs.
            HttpUrl.Builder builder = oldHttpUrl.newBuilder().scheme(oldHttpUrl.scheme()).host(oldHttpUrl.host());

            String traceId = "";
            String nonce = UUID.randomUUID().toString();
            // These are plain substring tests on the whole URL, so text anywhere in the host, path
            // or query can match. Other URLs get only the URL rebuild at the end, with no
            // parameters added.
            if (oldUrl.contains("mainhost.example") || oldUrl.contains("basehost.example") || oldUrl.contains("203.0.113.1") || oldUrl.contains("203.0.113.2") || oldUrl.contains("10.0.10.211") || oldUrl.contains("203.0.113.3")) {
                builder
                        .addQueryParameter("version_name", GlobalConfig.getInstance().getVersionName())
                        .addQueryParameter("device_id", GlobalConfig.getInstance().getDeviceId())
                        .addQueryParameter("channel_name", GlobalConfig.getInstance().getChannelName())
                        .addQueryParameter("et", et)
                        .addQueryParameter("device_serial", GlobalConfig.getInstance().getDeviceSerial())
                        .addQueryParameter("nonce_str", nonce)
                        .addQueryParameter("phone_brand", Build.BRAND)
                        .addQueryParameter("phone_model", Build.MODEL)
                        .addQueryParameter("box_pkg_name", "c.l.d")
                        .addQueryParameter("min_app_engine_version", WeApp.getVersionName())
                        .addQueryParameter("sign", GlobalConfig.getInstance().getSign(path, et, nonce))
                        .addQueryParameter("oaid", GlobalConfig.getInstance().getOaid())
                        .addQueryParameter("device_type", GlobalConfig.getInstance().getDeviceType())
                        .addQueryParameter("network_type", NetworkTypeHelper.getNetworkType(AppBoxApplication.getAppContext()))
                        .addQueryParameter("os_version", GlobalConfig.getInstance().getOsVersion())
                ;

                // User id, yid and coordinates are added only inside the c.l.d host package. A
                // failure here is logged and the remaining parameters still go out.
                try {
                    if (TextUtils.equals(PluginManager2.getInstance().getHostPackageName(), "c.l.d")) {
                        builder.addQueryParameter("user_id", UserManager.getInstance().getUserId())
                                .addQueryParameter("yid", UserManager.getInstance().getYid());
                        builder.addQueryParameter("Latitude", GlobalConfig.getInstance().latitude)
                                .addQueryParameter("Longitude", GlobalConfig.getInstance().longitude);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                //这些接口附加设备指纹
                if (
                        oldUrl.contains("behaviors/activate_free_flow")
                                || oldUrl.contains("register/submit")
                                || oldUrl.contains("behaviors/extract_cash")
                                || oldUrl.contains("login/sms_submit")
                                || oldUrl.contains("login/password_submit")
                                || oldUrl.contains("login/tourists_bind_phone")
                ) {
                    // Computed on every matching request, so each submit, cash and login call
                    // carries a freshly obtained value.
                    builder.addQueryParameter("black_box", FMAgent.onEvent(AppBoxApplication.getAppContext()));
                }

                if (oldUrl.contains("http://shop.mainhost.example/") || oldUrl.contains("http://shop-test.basehost.example/") || oldUrl.contains("http://api.mainhost.example/v2/new_first_page_info") || oldUrl.contains("http://api.mainhost.example/v2/new_first_page_I_info")) {
                    // A 32-character id: the 36-character UUID string minus its four hyphens. The
                    // same value goes into the shop body later; URLs outside this block keep
                    // traceId empty.
                    traceId = UUID.randomUUID().toString().trim().replaceAll("-", "");
                    builder.addQueryParameter("trace_id", traceId)

                            .addQueryParameter("platform_name", "c.l.d")
                            .addQueryParameter("platform_version", GlobalConfig.getInstance().getVersionName())
                            .addQueryParameter("product_version", "3.3")
                            .addQueryParameter("os_name", "android")
                            .addQueryParameter("session_id", BoxTracker.getSessionId())
                            .addQueryParameter("circle_flag",AdSettings.isCircleMode()?"0":"1")
                    ;
                }

                // Skipped when product_name already appears anywhere in the URL, so the parameter
                // is not duplicated. Otherwise the singleton's productName is used, defaulting to
                // guangyiguang when it is empty.
                if (!oldUrl.contains("product_name")) {
                    if (StringUtils.isEmpty(productName)) {
                        builder.addQueryParameter("product_name", "guangyiguang");
                    } else {
                        builder.addQueryParameter("product_name", productName);
                    }
                }


                builder.addQueryParameter("session_id", BoxTracker.getSessionId());
            }
            try {
                // Shop hosts get the common parameters in the body as well as in the query. Both
                // sign values come from the same path, et and nonce.
                if (oldUrl.contains("http://shop.mainhost.example/") || oldUrl.contains("http://shop-test.basehost.example/")) {

                    if (request.body() instanceof FormBody) {
                        FormBody.Builder bodyBuilder = new FormBody.Builder();
                        FormBody formBody = (FormBody) request.body();

                        //把原来的参数添加到新的构造器
                        if (formBody != null) {
                            for (int i = 0; i < formBody.size(); i++) {
                                // addEncoded copies the names and values without encoding them
                                // again, so the original form text is kept byte for byte.
                                bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                            }

                        }
                        //添加公共参数
                        if (bodyBuilder != null) {
                            bodyBuilder
                                    .add("version_name", GlobalConfig.getInstance().getVersionName())
                                    .add("device_id", GlobalConfig.getInstance().getDeviceId())
                                    .add("channel_name", GlobalConfig.getInstance().getChannelName())
                                    .add("et", et)
                                    .add("device_serial", GlobalConfig.getInstance().getDeviceSerial())
                                    .add("nonce_str", nonce)
                                    .add("box_pkg_name", "c.l.d")
                                    .add("min_app_engine_version", WeApp.getVersionName())
                                    .add("sign", GlobalConfig.getInstance().getSign(path, et, nonce))
                                    .add("trace_id", traceId)
                                    .add("platform_name", "c.l.d")
                                    .add("platform_version", GlobalConfig.getInstance().getVersionName())
                                    .add("product_version", "3.3")
                                    .add("os_version", GlobalConfig.getInstance().getOsVersion())
                                    .add("os_name", "android")
                                    .add("device_type", GlobalConfig.getInstance().getDeviceType())
                                    .add("session_id", BoxTracker.getSessionId())
                                    .add("network_type", NetworkTypeHelper.getNetworkType(AppBoxApplication.getAppContext()))
                            ;

                        }
                        // The rebuilt form replaces the body under the same HTTP method, and the
                        // URL with the added query goes into the same request.
                        return chain.proceed(request.newBuilder()
                                .method(request.method(), bodyBuilder.build())
                                .url(builder.build())
                                .build());
                    } else {
                        Buffer buffer = new Buffer();

                        // Any non-form body is treated as JSON. A null body throws here, and the
                        // generic catch below then sends the request through the plain URL
                        // rewrite.
                        request.body().writeTo(buffer);
                        String oldParamsJson = buffer.readUtf8();

                        // Keys already present in the body are overwritten by the puts below. A
                        // body that parses to null starts an empty map, so the result holds only
                        // the common parameters.
                        HashMap params = JsonUtils.getInstance().fromJson(oldParamsJson, HashMap.class);
                        if (params == null) {
                            params = new HashMap();
                        }

                        if (params != null) {
                            params.put("version_name", GlobalConfig.getInstance().getVersionName());
                            params.put("device_id", GlobalConfig.getInstance().getDeviceId());
                            params.put("channel_name", GlobalConfig.getInstance().getChannelName());
                            params.put("et", et);
                            params.put("device_serial", GlobalConfig.getInstance().getDeviceSerial());
                            params.put("nonce_str", nonce);
                            params.put("box_pkg_name", "c.l.d");
                            params.put("min_app_engine_version", WeApp.getVersionName());
                            params.put("sign", GlobalConfig.getInstance().getSign(path, et, nonce));
                            params.put("trace_id", traceId);
                            params.put("platform_name", "c.l.d");
                            params.put("platform_version", GlobalConfig.getInstance().getVersionName());
                            params.put("product_version", "3.3");
                            params.put("os_version", GlobalConfig.getInstance().getOsVersion());
                            params.put("os_name", "android");
                            params.put("device_type", GlobalConfig.getInstance().getDeviceType());
                            params.put("network_type", NetworkTypeHelper.getNetworkType(AppBoxApplication.getAppContext()));
                            params.put("session_id", BoxTracker.getSessionId());

                        }

                        String paramsString = JsonUtils.getInstance().toJson(params);

                        // The body always goes out as utf-8 JSON, whatever its original content
                        // type was.
                        return chain.proceed(request.newBuilder()
                                .method(request.method(), RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramsString))
                                .url(builder.build())
                                .build());

                    }
                }

            } catch (IOException e) {
                // I/O failures, including those from chain.proceed, reach OkHttp unchanged. Any
                // other exception is only logged, and the request continues with its original
                // body.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached for non-shop URLs and after a caught exception. The original body is kept
            // and only the URL from builder is applied; for non-matching hosts that URL equals the
            // old one.
            request = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(builder.build())
                    .build();

            String newUrl = builder.build().url() + "";
            return chain.proceed(request);


        }
    }

    /**
     * Compresses the whole request body as gzip. Being added after SignInterceptor, it sees the
     * final signed body.
     */
    final class GzipInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests without a body, such as GET, pass through unchanged. So do requests that
            // already carry a Content-Encoding, which keeps a body from being compressed twice.
            if (request.body() == null || request.header("Content-Encoding") != null) {
                return chain.proceed(request);
            }
            Request originalRequest = request;
            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }

        // The body as sent: gzip-compressed, as its Content-Encoding says (runs after the body is signed).
        private RequestBody gzip(final RequestBody body) throws IOException {
            Buffer buffer = new Buffer();
            // Closing the gzip sink writes the gzip trailer and flushes into buffer; reading the
            // buffer before close would give an incomplete stream.
            BufferedSink sink = Okio.buffer(new GzipSink(buffer));
            body.writeTo(sink);
            sink.close();
            // The content type is kept from the original body, so JSON and form bodies still
            // declare their type, while the length now counts compressed bytes.
            return RequestBody.create(body.contentType(), buffer.readByteString());
        }
    }

    // With the system property box.server set (the server stand-in), every request goes to its
    // scheme, host and port; path and query are kept.
    static final class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // If box.server does not parse as an http or https URL, HttpUrl.parse returns null and
            // the request goes out unchanged.
            HttpUrl server = HttpUrl.parse(System.getProperty("box.server", ""));
            if (server == null) {
                return chain.proceed(request);
            }
            // The port is set explicitly, so a server URL without one gets its scheme's default
            // port, 80 or 443.
            HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    // Answers reach the callbacks on the main thread, as Retrofit does on Android.
    static final class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so Retrofit callbacks such as ApiCallback.OnSucceed run on the
         * UI thread in the order they are posted.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

}
