package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the IM SDK (no registry serves it): the one in-process switch that
 * every identifier talks through. It keeps the accounts, who is online on which terminal, every
 * user's conversations and the messages waiting for users that are not online.
 * <p>
 * An identifier's first login registers it with the password given; later logins must give the
 * same password. The backend stand-in may register accounts (with nick names) beforehand and
 * send as any identifier, e.g. its push sender "saxAdmin"; a login from outside the app acts as
 * a second device and forces the app's session offline.
 */
public final class ImSwitch {

    public static final int ERR_LOGIN = 70001;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    /**
     * A device that holds a session: told of messages while its user is online there, of being
     * replaced by another device, and (as the user's push device) of messages while offline.
     */
    interface Terminal {
        void onMessage(Record record);

        void onKicked(String identifier);

        void onOfflinePush(Record record);
    }

    /**
     * One message as the switch stores it, the same for sender and receiver.
     */
    static final class Record {
        final long seq;
        final String from;
        final String to;
        final List<TIMElem> elems;
        final long time;

        Record(long seq, String from, String to, List<TIMElem> elems, long time) {
            this.seq = seq;
            this.from = from;
            this.to = to;
            this.elems = elems;
            this.time = time;
        }
    }

    private static ImSwitch instance = new ImSwitch();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> nickNames = new HashMap<>();
    private final Map<String, Terminal> online = new HashMap<>();
    private final Map<String, Terminal> pushDevices = new HashMap<>();
    private final Map<String, Map<String, List<Record>>> histories = new HashMap<>();
    private final Map<String, List<Record>> waiting = new HashMap<>();
    private long seq;

    public static ImSwitch get() {
        return instance;
    }

    /**
     * Starts an empty switch (as a restart of the server would).
     */
    public static synchronized void reset() {
        instance = new ImSwitch();
    }

    public synchronized void register(String identifier, String password, String nickName) {
        passwords.put(identifier, password);
        nickNames.put(identifier, nickName);
    }

    /**
     * Logs in from a device outside the app; any other session of the identifier goes offline.
     */
    public boolean login(String identifier, String password) {
        return login(identifier, password, null) != null;
    }

    /**
     * Sends a text as any identifier, as a server-side sender does.
     */
    public void send(String from, String to, String text) {
        List<TIMElem> elems = new ArrayList<>();
        elems.add(new TIMTextElem(text));
        send(from, to, elems);
    }

    /**
     * Returns the messages that waited for the identifier, or null when the password is wrong.
     */
    synchronized List<Record> login(String identifier, String password, Terminal terminal) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(password)) {
            return null;
        }
        String known = passwords.get(identifier);
        if (known == null) {
            passwords.put(identifier, password);
        } else if (!known.equals(password)) {
            return null;
        }
        Terminal old = terminal == null ? online.remove(identifier) : online.put(identifier, terminal);
        if (old != null && old != terminal) {
            old.onKicked(identifier);
        }
        if (terminal == null) {
            pushDevices.remove(identifier);
        } else {
            pushDevices.put(identifier, terminal);
        }
        List<Record> records = waiting.remove(identifier);
        return records == null ? new ArrayList<Record>() : records;
    }

    synchronized void logout(String identifier, Terminal terminal) {
        disconnect(identifier, terminal);
        if (pushDevices.get(identifier) == terminal) {
            pushDevices.remove(identifier);
        }
    }

    /**
     * The terminal's link is gone without a logout: it stays the user's push device.
     */
    synchronized void disconnect(String identifier, Terminal terminal) {
        if (online.get(identifier) == terminal) {
            online.remove(identifier);
        }
    }

    synchronized Record send(String from, String to, List<TIMElem> elems) {
        Record record = new Record(++seq, from, to, elems, System.currentTimeMillis() / 1000);
        history(from, to).add(record);
        if (!from.equals(to)) {
            history(to, from).add(record);
        }
        Terminal terminal = online.get(to);
        if (terminal != null) {
            terminal.onMessage(record);
        } else {
            List<Record> list = waiting.get(to);
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(to, list);
            }
            list.add(record);
            Terminal pushDevice = pushDevices.get(to);
            if (pushDevice != null) {
                pushDevice.onOfflinePush(record);
            }
        }
        return record;
    }

    /**
     * The owner's messages with the peer, oldest first.
     */
    synchronized List<Record> messages(String owner, String peer) {
        Map<String, List<Record>> conversations = histories.get(owner);
        List<Record> records = conversations == null ? null : conversations.get(peer);
        return records == null ? new ArrayList<Record>() : new ArrayList<>(records);
    }

    /**
     * The owner's peers, the one with the latest message first.
     */
    synchronized List<String> peers(String owner) {
        final Map<String, List<Record>> conversations = histories.get(owner);
        if (conversations == null) {
            return new ArrayList<>();
        }
        List<String> peers = new ArrayList<>(conversations.keySet());
        Collections.sort(peers, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(last(conversations.get(b)), last(conversations.get(a)));
            }
        });
        return peers;
    }

    /**
     * Every registered account but the owner.
     */
    synchronized List<TIMUserProfile> profiles(String owner) {
        List<TIMUserProfile> profiles = new ArrayList<>();
        for (String identifier : passwords.keySet()) {
            if (!identifier.equals(owner)) {
                profiles.add(new TIMUserProfile(identifier, nickNames.get(identifier)));
            }
        }
        return profiles;
    }

    synchronized String nickName(String identifier) {
        String nickName = nickNames.get(identifier);
        return TextUtils.isEmpty(nickName) ? identifier : nickName;
    }

    private static long last(List<Record> records) {
        return records.isEmpty() ? 0 : records.get(records.size() - 1).seq;
    }

    private List<Record> history(String owner, String peer) {
        Map<String, List<Record>> conversations = histories.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            histories.put(owner, conversations);
        }
        List<Record> records = conversations.get(peer);
        if (records == null) {
            records = new ArrayList<>();
            conversations.put(peer, records);
        }
        return records;
    }
}
