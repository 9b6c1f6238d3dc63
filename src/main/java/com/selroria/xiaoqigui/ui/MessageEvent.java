/*
 * Carries one MessageEntity, set at construction and only read back, with no setter.
 */
package com.selroria.xiaoqigui.ui;

import com.selroria.xiaoqigui.entity.MessageEntity;

/**
 * 描述：EventBus 事件，选中的商品分类
 */
public class MessageEvent {

    private MessageEntity message;

    public MessageEvent(MessageEntity message) {
        this.message = message;
    }

    public MessageEntity getMessage() {
        return message;
    }
}
