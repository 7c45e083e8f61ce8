package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): a relation-change notice. The switch sends
 * none, since nothing in the app changes relations.
 */
public class TIMSNSSystemElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.SNSTips;
    }
}
