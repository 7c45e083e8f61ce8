package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): a text part of a message.
 */
public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMTextElem() {
    }

    TIMTextElem(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
