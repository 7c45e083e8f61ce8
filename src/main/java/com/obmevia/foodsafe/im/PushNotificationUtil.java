package com.obmevia.foodsafe.im;

import android.content.Intent;
import android.text.TextUtils;

import com.valvirix.library.util.ActiveAndroidUtil;
import com.obmevia.foodsafe.database.PushModel;
import com.obmevia.foodsafe.util.LocalBroadcastManagerUtil;
import com.obmevia.foodsafe.util.UserManager;
import com.obmevia.libim.util.TIUserManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserStatusListener;

import java.util.Iterator;
import java.util.List;

/**
 * 维护推送消息 工具箱
 */
public class PushNotificationUtil {
    /**
     * Guards against registering the status listener more than once on this instance.
     */
    private boolean addOffline = false;

    private static PushNotificationUtil INSTANCE;
    public static final String PUSH_BROCASET = "push_msg_receiver";

    /**
     * Creating the instance hooks chat message updates. A batch with at least one push message is
     * stored and then announced once with a local broadcast.
     */
    public PushNotificationUtil() {
        TIUserManager.getInstance().setUpdateMsgListener(new TIUserManager.MessageUpdateListener<List<TIMMessage>>() {
            @Override
            public void onUpdate(List<TIMMessage> data) {
                if (isPushMsg(data)) {
                    receiverPush(data);
                    LocalBroadcastManagerUtil.getInstance().
                            sendBroadcast(new Intent(PUSH_BROCASET));
                }
            }
        });
    }


    public void addOffineListener() {
        if (!addOffline) {
            addOffline=true;
            TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
                @Override
                public void onForceOffline() {
                    TIMUtil.sendOffline();
                }
            });
        }
    }


    /**
     * Only the first push conversation is removed. The method returns right after the removal, so
     * the iterator is never advanced over the changed list.
     */
    public void removePushUser(List<TIUserManager.TIMessage> list) {
        if (list != null && !list.isEmpty()) {
            Iterator<TIUserManager.TIMessage> it = list.iterator();
            TIUserManager.TIMessage message = null;
            while (it.hasNext()) {
                message = it.next();
                if (ImConstants.PUSH_IDENTIFIER.equals(message.getConversation().getPeer())) {
                    list.remove(message);
                    return;
                }
            }
        }
    }


    /**
     * Lazily created, so the first call also registers the message update listener.
     */
    public static PushNotificationUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PushNotificationUtil();
        }
        return INSTANCE;
    }


    public boolean isPushMsg(List<TIMMessage> msg) {
        if (msg != null && !msg.isEmpty()) {
            for (TIMMessage message : msg) {
                if (isPushMsg(message)) {
                    return true;
                }
            }
        }
        return false;
    }


    public boolean isPushMsg(TIMMessage msg) {
        return msg != null ? ImConstants.PUSH_IDENTIFIER.equals(msg.getConversation().getPeer()) : false;
    }


    public void receiverPush(List<TIMMessage> msg) {
        if (msg != null && !msg.isEmpty()) {
            for (TIMMessage message : msg) {
                if (isPushMsg(message))
                    receiverPush(message);
            }
        }
    }


    /**
     * Returns the text between the first "[" and the first "]". For example, "[order]new" gives
     * "order". With no "[" it starts at index 0, so "abc]" gives "abc". With no "]" substring
     * throws.
     */
    public String parseType(String msg) {
        return msg.substring(msg.indexOf("[") + 1, msg.indexOf("]"));
    }


    /**
     * Any failure gives "", and receiverMsg ignores "". This covers a first element that is not
     * text and text with no "]".
     */
    public String parseType(TIMMessage msg) {
        String text = "";
        try {
            TIMTextElem elem = (TIMTextElem) msg.getElement(0);
            text = elem.getText();
            System.out.println("push:" + text);
            text = parseType(text);
        } catch (Exception e) {
            e.printStackTrace();
            text = "";

        }
        return text;
    }

    public void receiverPush(TIMMessage msg) {
        String type = parseType(msg);
        receiverMsg(type);
    }


    /**
     * Keeps one record per user and type. The old record is deleted and a new one is saved.
     * Nothing is stored while no user is signed in.
     */
    public void receiverMsg(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (!isUserIdEmpty()) {
                PushModel pushModel = findModel(type);
                if (pushModel != null) {
                    pushModel.delete();
                }
                pushModel = new PushModel();
                pushModel.setType(type);
                pushModel.setUserId(getUserId());
                pushModel.save();
            }
        }
    }

    /**
     * Keeps the first row the query returns and deletes any others, so duplicates are cleaned up
     * on every lookup. Returns null when no user is signed in.
     */
    private PushModel findModel(String type) {
        PushModel pushModel = null;
        if (!isUserIdEmpty()) {
            List<PushModel> pms = ActiveAndroidUtil.findAllWhereOrderBy(PushModel.class, "_userId=? and type=?", null, getUserId(), type);
            if (pms != null && !pms.isEmpty()) {
                int size = pms.size();
                if (size > 1) {
                    for (int i = 1; i < size; i++) {
                        pms.get(i).delete();//删除多余推送记录
                    }
                }
                pushModel = pms.get(0);
            }
        }
        return pushModel;
    }


    /**
     * True as soon as one type is unread. A null array gives false.
     */
    public boolean hasUnRead(String[] type) {
        if (type != null) {
            for (String t : type) {
                if (hasUnRead(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setReadMsg(String[] type) {
        if (type != null) {
            for (String t : type) {
                setReadMsg(t);
            }
        }
    }


    public void setReadMsg(String type) {
        PushModel push = findModel(type);
        if (push != null) {
            push.delete();
            push.setRead(true);
            push.save();
        }
    }

    public boolean hasUnRead(String type) {
        PushModel push = findModel(type);
        if (push != null) {
            return !push.isRead();
        }
        return false;
    }


    private boolean isUserIdEmpty() {
        return UserManager.getInstance().getUser() == null;
    }

    /**
     * Callers check isUserIdEmpty first, since getUser may return null.
     */
    private long getUserId() {
        return UserManager.getInstance().getUser().userId;
    }


}
