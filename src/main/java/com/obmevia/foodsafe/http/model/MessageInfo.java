/*
 * Serializable notification: a category, a warning level, a short description, a time and a
 * Content body with image attachments. Content and Attachment are static nested classes, so unlike
 * inner ones they hold no reference to a MessageInfo.
 */
package com.obmevia.foodsafe.http.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MessageInfo extends BaseInfo {

    public enum MessageType {
        /**
         * Each category carries a fixed Chinese display title returned by getTitle.
         */
        LAW("法规"), SAFETIME("保质期提醒"), INPUT("录入提醒"), TIMERANGE("营业执照到期提醒"), CONPLAIN("投诉");
        private final String title;

        public String getTitle() {
            return title;
        }

        MessageType(String title) {
            this.title = title;
        }

    }

    public enum WarnmingType {
        /**
         * Four levels in declared order, so ordinal() runs from 0 for NONE to 3 for WARMING.
         */
        NONE, NORMAL, NOTIFY, WARMING
    }

    public MessageType messageType;
    public String describe;
    public Date time;
    public Content content;
    public WarnmingType warnmingType;


    /**
     * Parameter order puts warnmingType before content, which differs from the field order.
     */
    public MessageInfo(MessageType messageType, String describe, Date time, WarnmingType warnmingType, Content content) {
        this.messageType = messageType;
        this.describe = describe;
        this.time = time;
        this.warnmingType = warnmingType;
        this.content = content;
    }

    public static class Content implements Serializable {
        public Content(String title, Date time, String content, List<Attachment> attachments) {
            this.title = title;
            this.time = time;
            this.content = content;
            this.attachments = attachments;
        }

        public String title;
        public Date time;
        public String content;
        public List<Attachment> attachments;

    }

    public static class Attachment implements Serializable {
        public Attachment(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String imgUrl;

    }
}
