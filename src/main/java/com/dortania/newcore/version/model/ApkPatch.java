package com.dortania.newcore.version.model;

import java.io.Serializable;

/**
 * 增量更新包：从已安装的 apk（targetChannel 渠道、targetVersion 版本）生成新 apk 的 bsdiff 补丁，
 * md5 为打补丁后新 apk 的 md5
 */
public class ApkPatch implements Serializable {
    private String targetChannel;
    private String targetVersion;
    private String patchUrl;
    private String md5;

    public String getTargetChannel() {
        return targetChannel;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public String getMd5() {
        return md5;
    }
}
