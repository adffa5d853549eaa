/*
 * Message posted on RxBus between parts of the PK feature. commond names the action, and data,
 * value or obj carry its payload. Each constructor fills only the one payload field that matches
 * its argument type.
 */
package com.yy.mobile.creategiftpk;

/**
 * @description 组件内组件间通信
 */

public class PkComponentBridge {
    public String commond;
    public String data;
    public int value;
    public Object obj;

    public PkComponentBridge(String commond) {
        this.commond = commond;
    }

    public PkComponentBridge(String commond, String data) {
        this.commond = commond;
        this.data = data;

    }

    /**
     * The int goes to value, not data. GiftPkCoreImpl, for example, posts ("start_pk_to_server",
     * result) and then sets data separately.
     */
    public PkComponentBridge(String commond, int data) {
        this.commond = commond;
        this.value = data;

    }

    public PkComponentBridge(String commond, Object obj) {
        this.commond = commond;
        this.obj = obj;

    }

    public PkComponentBridge() {
    }

    @Override
    public String toString() {
        return "PkComponentBridge{" +
                "commond='" + commond + '\'' +
                ", data='" + data + '\'' +
                ", value=" + value +
                ", obj=" + obj +
                '}';
    }
}
