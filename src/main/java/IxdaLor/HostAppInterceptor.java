/*
 * An OkHttp interceptor that times each call around chain.proceed and builds one monitor record
 * from its URL, status code and elapsed milliseconds.
 */
package IxdaLor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Measures each request of the host app (its status and duration) and hands it to HttpMonitor,
 * which samples and reports them. A request that fails counts with status -1.
 */
public class HostAppInterceptor implements Interceptor {

    private HttpMonitor monitor;

    /**
     * Created on first use and synchronized, so concurrent calls through this interceptor on
     * OkHttp's threads share one monitor.
     */
    private synchronized HttpMonitor monitor() {
        if (monitor == null) {
            monitor = new HttpMonitor();
        }
        return monitor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Wall-clock time, so the duration covers the later interceptors and the network exchange.
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            monitor().addData(new HttpMonitor.MonitorRecord(request.url().toString(), response.code(), System.currentTimeMillis() - start));
            return response;
        } catch (IOException e) {
            // The failure is recorded and then rethrown, so the caller still sees the IOException.
            monitor().addData(new HttpMonitor.MonitorRecord(request.url().toString(), -1, System.currentTimeMillis() - start));
            throw e;
        }
    }
}
