/*
 * Plain holder for the three server settings, all kept as strings, the port included, with a
 * toString that prints every field.
 */
package com.sysafen.anywher.datas;

/**
 * 服务器设置: the office server's host, port and system (context path, e.g. "oa"), as saved by
 * the server setting screen.
 */
public class ServerInfo {
    private String host;
    private String port;
    private String system;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example host='null'.
        return "ServerInfo{" +
                "host='" + host + '\'' +
                ", port='" + port + '\'' +
                ", system='" + system + '\'' +
                '}';
    }
}
