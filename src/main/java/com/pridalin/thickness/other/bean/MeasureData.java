/*
 * Mutable holder for one measurement from the device, an int type and a float value, both zero
 * until they are set.
 */
package com.pridalin.thickness.other.bean;

/**
 * 设备上报的一次测量: type 基体类型, value 测量值
 */
public class MeasureData {

    private int type;
    private float value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
