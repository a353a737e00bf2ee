// Stand-in for Connect SDK's DIALService: here only the registry of app names the app registers for DIAL.
package com.connectsdk.service;

import java.util.ArrayList;
import java.util.List;

public class DIALService {
    private static final List<String> registeredApps = new ArrayList<>();

    public static void registerApp(String appId) {
        registeredApps.add(appId);
    }
}
