// Stand-in for the Yilan video SDK's NSubscriber: the callback of a Yilan request, called on the main thread.
package com.yilan.sdk.net;

public class NSubscriber<T> {
    public void onNext(T result) {
    }

    public void onError(Throwable e) {
    }
}
