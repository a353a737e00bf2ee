// Stand-in for Connect SDK's ServiceCommandError: why a TV command or connection failed.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message) {
        super(message);
    }
}
