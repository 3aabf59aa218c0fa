/*
 * Serializable record of one push notification: its title, content and message id, an action with
 * its type and parameter, and push time, user type, message type and parent id. Getters and
 * setters pass values through unchanged, and toString builds a one-line text dump of most fields.
 */
package com.dz.flashbt.bean;

import java.io.Serializable;

public class NoticationBean implements Serializable {

    /**
     * Fixed serialization id, so serialized instances stay readable while it is unchanged;
     * altering it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 2280114158656184193L;

    private String action;

    private String actionParam;

    private String actionType;

    private String content;

    private String messageId;

    private String notiTitle;

    /**
     * pushTime, userType, msgType and parentId start as empty strings while the other string
     * fields start null, so their getters return empty rather than null when never set.
     */
    private String pushTime = "";

    private String userType = "";

    private String msgType = "";

    private String parentId = "";

    public String getAction() {
        return action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public String getActionType() {
        return actionType;
    }

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getUserType() {
        return userType;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public void setActionParam(final String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(final String actionType) {
        this.actionType = actionType;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setMessageId(final String messageId) {
        this.messageId = messageId;
    }

    public void setMsgType(final String msgType) {
        this.msgType = msgType;
    }

    public void setNotiTitle(final String notiTitle) {
        this.notiTitle = notiTitle;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    public void setPushTime(final String pushTime) {
        this.pushTime = pushTime;
    }

    public void setUserType(final String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Lists nine fields in the order actionType, action, content, notiTitle, messageId,
        // actionParam, pushTime, userType, msgType, each in single quotes. parentId is not
        // included, and unset null fields print as the word null.
        return "NoticationBean{"
                + "actionType='"
                + actionType
                + '\''
                + ", action='"
                + action
                + '\''
                + ", content='"
                + content
                + '\''
                + ", notiTitle='"
                + notiTitle
                + '\''
                + ", messageId='"
                + messageId
                + '\''
                + ", actionParam='"
                + actionParam
                + '\''
                + ", pushTime='"
                + pushTime
                + '\''
                + ", userType='"
                + userType
                + '\''
                + ", msgType='"
                + msgType
                + '\''
                + '}';
    }

}
