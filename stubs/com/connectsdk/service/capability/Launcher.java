// Stand-in for Connect SDK's Launcher: the TV's installed apps and launching one.
package com.connectsdk.service.capability;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.List;

public interface Launcher {
    void launchAppWithInfo(AppInfo appInfo, Object params, AppLaunchListener listener);

    void getAppList(AppListListener listener);

    interface AppLaunchListener extends ResponseListener<LaunchSession> {
    }

    interface AppListListener extends ResponseListener<List<AppInfo>> {
    }
}
