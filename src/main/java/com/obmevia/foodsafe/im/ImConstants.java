package com.obmevia.foodsafe.im;

public class ImConstants {
    /**
     * Passed to the chat login as a number and also, as text, as the third-party app id.
     */
    public final static int SdkAppId = 1400010379;
    public final static String accountType = "5449";
    /**
     * Messages whose conversation peer equals this identifier are treated as push notifications,
     * not chat.
     */
    public static final String PUSH_IDENTIFIER = "saxAdmin";
}
