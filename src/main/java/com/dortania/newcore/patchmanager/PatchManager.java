package com.dortania.newcore.patchmanager;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Tinker 热修复的安装入口
 */
public class PatchManager {

    /**
     * Installs Tinker for the app, with the library's default reporters, listener and patch service.
     * Tinker takes one install per process, so an Application created again in the same process
     * (as the test host does) keeps the first one.
     */
    public static void initTinker(ApplicationLike applicationLike) {
        if (Tinker.isTinkerInstalled()) {
            return;
        }
        TinkerInstaller.install(applicationLike);
    }
}
