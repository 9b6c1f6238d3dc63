/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum): the kind
 * of a chat session.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /** No session. */
    None,
    /** One-to-one chat. */
    P2P,
    /** Group chat. */
    Team
}
