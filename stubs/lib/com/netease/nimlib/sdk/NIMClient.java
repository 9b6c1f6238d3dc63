/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.NIMClient), which is not served here.
 * A plain local stand-in, not a rebuilt SDK: getService(MsgService.class) returns one in-process
 * MsgService that remembers the open chat.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class NIMClient {

    private static final LocalMsgService MSG_SERVICE = new LocalMsgService();

    private NIMClient() {
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgService.class) {
            return clazz.cast(MSG_SERVICE);
        }
        // Only MsgService exists here; the real SDK also serves AuthService and others.
        throw new IllegalArgumentException("no such service here: " + clazz.getName());
    }

    private static final class LocalMsgService implements MsgService {

        private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
        private SessionTypeEnum chattingType = SessionTypeEnum.None;

        @Override
        public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
            this.chattingAccount = account;
            this.chattingType = sessionType;
        }
    }
}
