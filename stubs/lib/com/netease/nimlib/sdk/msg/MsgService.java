/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.MsgService), the messaging service
 * got from NIMClient.getService(MsgService.class). Only the call the app makes.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface MsgService {

    /** For setChattingAccount: no chat is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "none";

    /**
     * Tells the service which chat the user has open (so its messages are not counted as unread),
     * or MSG_CHATTING_ACCOUNT_NONE with SessionTypeEnum.None for none.
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
