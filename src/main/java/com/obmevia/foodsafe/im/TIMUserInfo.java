package com.obmevia.foodsafe.im;

import android.text.TextUtils;

import com.obmevia.libim.util.TIUserManager;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理用户基本信息
 * 获取我订阅的好友信息
 */
public class TIMUserInfo {

    private static TIMUserInfo user;
    private HashMap<String, String> nicks = new HashMap<>();

    public static TIMUserInfo getInstance() {
        if (user == null) {
            user = new TIMUserInfo();
        }
        return user;
    }


    /**
     * Falls back to the identifier when no nickname is known or the nickname is empty.
     */
    public String getDisplayName(String identifer) {
        String nickName = nicks.get(identifer);
        if (TextUtils.isEmpty(nickName)) {
            nickName = identifer;
        }
        return nickName;
    }

    /**
     * 获取我的好友列表
     */
    public void loadFriendsProfile(final TIUserManager.ConversationLoadlistener<Map<String, String>> callback) {
        // An error leaves the previous nicknames in place.
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timFriends) {
                // On success the map is rebuilt from the whole friend list, and the callback
                // receives this same map instance.
                nicks.clear();
                for (TIMUserProfile friend : timFriends) {
                    nicks.put(friend.getIdentifier(), friend.getNickName());
                }
                if (callback != null) {
                    callback.onSuccess(nicks);
                }
            }
        });
    }


    public void loadFriendsProfileByTiMessage(List<TIUserManager.TIMessage> tiMessages, TIUserManager.ConversationLoadlistener<Map<String, String>> callback) {
        loadFriendsProfile(callback);
    }
}
