package com.ralberia.common.net.checknet;

/**
 * EventBus event posted when connectivity changes; getMsg() is true when a network is available.
 */
public class NetEvent {

    private final boolean msg;

    public NetEvent(boolean msg) {
        this.msg = msg;
    }

    public boolean getMsg() {
        return msg;
    }
}
