package com.selroria.xiaoqigui.entity;

/**
 * A spec template; classData is the text of a JSON array such as [{"name":"颜色"}].
 */
public class SizeEntity {

    private String classId;
    private String name;
    /**
     * This is plain text. Wrap it in {"data": ...} and parse it with SizeChangeEntity to read the
     * names.
     */
    private String classData;
    private String memberId;

    public String getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public String getClassData() {
        return classData;
    }

    public String getMemberId() {
        return memberId;
    }
}
