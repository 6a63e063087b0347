/*
 * Bean for version information from the server: number, title, update date and remark. All are
 * kept as strings under capitalised names that match the JSON keys.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 版本信息（服务器 JSON 键 Version、VersionTitle、UpdateDate、Remark）
 */
public class VersionEntity {
    private String Version;
    private String VersionTitle;
    /**
     * Held as raw text in whatever format the server sends.
     */
    private String UpdateDate;
    private String Remark;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getVersionTitle() {
        return VersionTitle;
    }

    public void setVersionTitle(String versionTitle) {
        VersionTitle = versionTitle;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
