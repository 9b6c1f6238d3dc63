package com.selroria.xiaoqigui.base;

/**
 * Answer of the APIService endpoints: status 1001 means success, msg is shown to the user and
 * data holds the payload (absent on most write endpoints, which use the raw type).
 */
public class BaseBean<T> {

    /**
     * Success is the int 1001, unlike the text "01001" of the entity answers.
     */
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
