/*
 * Immutable holder for five values: a version number, an email, a password, a uid and an enable
 * flag. All are set once by the constructor and only read through getters, since there are no
 * setters.
 */
package com.elvitec.remotelgtvs.struct.firebase;

public class str_remote_google_play {

    private final int app_version;
    private final String test_email;
    private final String password;
    private final String uid;
    private final boolean enable;

    public str_remote_google_play(int app_version, String test_email, String password, String uid, boolean enable) {
        this.app_version = app_version;
        this.test_email = test_email;
        this.password = password;
        this.uid = uid;
        this.enable = enable;
    }

    public int getApp_version() {
        return app_version;
    }

    public String getPassword() {
        return password;
    }

    public String getTest_email() {
        return test_email;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEnable() {
        return enable;
    }
}
