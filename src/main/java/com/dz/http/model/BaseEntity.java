/*
 * Holds one response envelope: status, message, ip, region, path and timestamp around a payload of
 * type E whose class differs per endpoint. Plain getters and setters expose every field, and
 * isSuccess turns the status into a single success flag. The message and region fields are reached
 * through getMsg/setMsg and getProv/setProv, so those accessor names differ from the field names.
 */
package com.dz.http.model;

import java.io.Serializable;

public class BaseEntity<E> implements Serializable {

    private int status;
    private String message;
    private String ip;
    private String region;
    /**
     * 每个接口返回的data实体类不同,通过在泛型中传入不同的对象来达到统一
     */
    private E data;
    private long timestamp;
    private String path;

    public E getData() {
        return data;
    }

    public String getIp() {
        return ip;
    }

    public String getMsg() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public String getProv() {
        return region;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Success means status equals 0; since an int field defaults to 0, an envelope whose status
     * was never set also counts as successful.
     */
    public boolean isSuccess() {
        return status == 0;
    }

    public void setData(E data) {
        this.data = data;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProv(String prov) {
        this.region = prov;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Only status, message, ip and region are printed; data, timestamp and path are left out.
        return "BaseEntity{" +
                 ", status=" + status +
                ", message='" + message +
                ", ip='" + ip +
                ", region='" + region +
                '}';
    }
}
