// Stand-in for Connect SDK's ResponseListener: a capability callback with the answer or the error.
package com.connectsdk.service.capability.listeners;

public interface ResponseListener<T> extends ErrorListener {
    void onSuccess(T object);
}
