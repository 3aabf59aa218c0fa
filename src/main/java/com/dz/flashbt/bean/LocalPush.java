/*
 * Plain holder for a local notification's type, text content, button label and flag. It is built
 * either empty and then filled through setters, or all at once through the four-argument
 * constructor, whose parameter order is type, content, button, flag. It is not Serializable,
 * unlike AdSetItemResponse, BootStrpModel, NoticationBean and UserInfo.
 */
package com.dz.flashbt.bean;

public class LocalPush {
    private String button;
    private int flag;
    private int type;
    private String content;

    public LocalPush() {
        super();
    }

    public int getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    public void setButton(final String button) {
        this.button = button;
    }

    public String getButton() {
        return button;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setFlag(final int flag) {
        this.flag = flag;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public LocalPush(final int type, final String content,
                     final String button, final int flag) {
        super();
        this.type = type;
        this.content = content;
        this.button = button;
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

}
