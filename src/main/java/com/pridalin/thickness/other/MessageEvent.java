package com.pridalin.thickness.other;

/**
 * EventBus 消息: type 为事件码(1002 测量数据, 1003 蓝牙连接状态), data 为附带数据(可为 null)
 */
public class MessageEvent {

    public final int type;
    public final Object data;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
