package com.pridalin.thickness.db.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DeviceInfo {

    //MAC 地址, 作为主键: 同一设备再次保存时覆盖原记录
    @Id
    private String mac;

    //设备名称(已去掉两位前缀)
    private String name;

    //信号强度(文本)
    private String rssi;

    //是否已绑定
    private boolean isBinding;

    @Generated
    public DeviceInfo(String mac, String name, String rssi, boolean isBinding) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
        this.isBinding = isBinding;
    }

    @Generated
    public DeviceInfo() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public boolean getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(boolean isBinding) {
        this.isBinding = isBinding;
    }

}
