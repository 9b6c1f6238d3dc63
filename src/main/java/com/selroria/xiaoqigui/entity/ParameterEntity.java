package com.selroria.xiaoqigui.entity;

/**
 * A parameter template; paramData is the text of a JSON array such as [{"name":"材质"}].
 */
public class ParameterEntity {

    private String itenCatId;
    private String name;
    /**
     * Wrap this as "{data:" + paramData + "}" to parse it into ModuleTextEntity.
     */
    private String paramData;
    private String memberId;

    public String getItenCatId() {
        return itenCatId;
    }

    public String getName() {
        return name;
    }

    public String getParamData() {
        return paramData;
    }

    public String getMemberId() {
        return memberId;
    }
}
