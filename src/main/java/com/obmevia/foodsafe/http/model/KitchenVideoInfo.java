package com.obmevia.foodsafe.http.model;

/**
 * One kitchen camera of a company; port and chanel are numbers sent as text.
 */
public class KitchenVideoInfo extends BaseInfo {
    private String mac;
    private String ip;
    private String port;
    private String chanel;

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getChanel() {
        return chanel;
    }
}
