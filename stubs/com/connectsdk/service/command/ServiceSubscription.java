// Stand-in for Connect SDK's ServiceSubscription: a subscription to TV state changes, ended by unsubscribe().
package com.connectsdk.service.command;

public interface ServiceSubscription<T> {
    void unsubscribe();
}
