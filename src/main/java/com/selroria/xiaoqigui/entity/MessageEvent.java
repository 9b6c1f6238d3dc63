package com.selroria.xiaoqigui.entity;

/**
 * EventBus event carrying the unread message count of the online shop.
 */
public class MessageEvent {

    private int message;

    /**
     * There is no setter, so an event's count is fixed once the event is built.
     */
    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
