// Stand-in for the Yilan video SDK's network layer: asks the server stand-in (system property box.server)
// on a worker thread and hands the answer's data to the subscriber on the main thread.
package com.yilan.sdk.net.request;

import android.os.Handler;
import android.os.Looper;

import com.yilan.sdk.net.NSubscriber;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class YlHttp {
    interface Parser {
        Object parse(JSONObject answer) throws Exception;
    }

    private YlHttp() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void get(final String pathAndQuery, final Parser parser, final NSubscriber subscriber) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    String base = System.getProperty("box.server");
                    if (base == null) {
                        throw new IllegalStateException("no Yilan server");
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        JSONObject answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                        if (answer.optInt("code") != 1) {
                            throw new IllegalStateException(answer.optString("message"));
                        }
                        result = parser.parse(answer);
                    }
                } catch (Exception e) {
                    result = e;
                }
                final Object delivered = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delivered instanceof Throwable) {
                            subscriber.onError((Throwable) delivered);
                        } else {
                            subscriber.onNext(delivered);
                        }
                    }
                });
            }
        }).start();
    }
}
