/*
 * Bean grouping server addresses: the interface, web and file URLs, a version type, and the
 * instant-messaging domain, host and port, plus an int flag. The fields are filled through setters
 * only.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 网络地址：接口地址、网页地址、文件地址及即时通讯服务器
 */
public class NetWorkURL {
    private String connectorURL;
    private String webURL;
    private String fileURL;
    private String versionType;
    private String IMDomain;
    private String IMHost;
    /**
     * Unset ints read as 0. BaseMethod.getRequestURL fills only the connector URL, so the other
     * fields stay null or 0 there.
     */
    private int IMPort;
    private int flag;

    public String getConnectorURL() {
        return connectorURL;
    }

    public void setConnectorURL(String connectorURL) {
        this.connectorURL = connectorURL;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getIMDomain() {
        return IMDomain;
    }

    public void setIMDomain(String IMDomain) {
        this.IMDomain = IMDomain;
    }

    public String getIMHost() {
        return IMHost;
    }

    public void setIMHost(String IMHost) {
        this.IMHost = IMHost;
    }

    public int getIMPort() {
        return IMPort;
    }

    public void setIMPort(int IMPort) {
        this.IMPort = IMPort;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
