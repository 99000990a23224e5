/*
 * Mutable bean with the implicit no-arg constructor and a setter for every field, the shape a JSON
 * binder fills from the version metadata. Readers take the version, build number, per-language
 * notes and download URL from it.
 */
package com.zenlerex.aliiot.model.misc;

import java.util.Map;

/**
 * Version metadata of the published apk. descriptions maps a language (as LocaleManager gives it)
 * to the release notes.
 */
public class CheckUpgradeResponse {
    private String version;
    /**
     * A primitive int, so it reads 0 when the metadata leaves it out.
     */
    private int buildNo;
    private Map<String, Object> descriptions;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }

    public Map<String, Object> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(Map<String, Object> descriptions) {
        this.descriptions = descriptions;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
