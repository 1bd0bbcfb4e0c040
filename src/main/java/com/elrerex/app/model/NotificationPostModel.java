/*
 * Plain holder for one notification row, with no logic beyond getters and setters.
 * PushListenerService builds one from each push and sets every string except date, using an empty
 * string for a key the push lacks. In that path id stays 0 and date stays null.
 */
package com.elrerex.app.model;

/**
 * One row of the notifications table, as the Notifications screen lists it.
 */
public class NotificationPostModel {

    private int id;
    /**
     * rm_id and shared_rm_id are kept as text, as they arrive in the push data, and are not parsed
     * as numbers.
     */
    private String rm_id;
    private String title;
    private String message;
    /**
     * type is free text copied from the push; nothing here limits its values.
     */
    private String type;
    private String date;
    private String receiver_id;
    private String sender_user_id;
    private String shared_rm_owner;
    private String shared_rm_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRm_id() {
        return rm_id;
    }

    public void setRm_id(String rm_id) {
        this.rm_id = rm_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getSender_user_id() {
        return sender_user_id;
    }

    public void setSender_user_id(String sender_user_id) {
        this.sender_user_id = sender_user_id;
    }

    public String getShared_rm_owner() {
        return shared_rm_owner;
    }

    public void setShared_rm_owner(String shared_rm_owner) {
        this.shared_rm_owner = shared_rm_owner;
    }

    public String getShared_rm_id() {
        return shared_rm_id;
    }

    public void setShared_rm_id(String shared_rm_id) {
        this.shared_rm_id = shared_rm_id;
    }
}
