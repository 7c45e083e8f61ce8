package com.obmevia.foodsafe.http.model;

/**
 * The chat peer of a company (its supervisor or its manager); chatId is the IM account.
 */
public class ChatGovInfo extends BaseInfo {
    private String name;
    private String chatId;

    public String getName() {
        return name;
    }

    public String getChatId() {
        return chatId;
    }
}
