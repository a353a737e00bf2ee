// Stand-in for Connect SDK's TextInputStatusInfo: the TV's text field as a text-input subscriber is told it.
package com.connectsdk.core;

public class TextInputStatusInfo {
    private final String text;

    public TextInputStatusInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
