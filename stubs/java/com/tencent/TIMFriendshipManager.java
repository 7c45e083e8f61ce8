package com.tencent;

/**
 * Stand-in for the IM SDK (no registry serves it): the logged-in user's friends are the other
 * accounts the switch knows, with their nick names.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getFriendList(TIMValueCallBack<java.util.List<TIMUserProfile>> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            cb.onError(ImSwitch.ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            cb.onSuccess(ImSwitch.get().profiles(user));
        }
    }
}
