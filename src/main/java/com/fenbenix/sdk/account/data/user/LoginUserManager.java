/*
 * Keeps the active user, the guest user and a list of past email account names in static fields.
 * They are loaded lazily from SharedPreferences on first use and written back as a whole snapshot
 * after each change. Reads and changes call load first and synchronize on the class, so the cache
 * and the stored copy change together. Loading waits until LoginCenter has a context; before that,
 * getters return null and an empty history. The two visibility flags are plain in-memory switches
 * and are never stored.
 */
package com.fenbenix.sdk.account.data.user;

import android.text.TextUtils;

import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.business.LoginCenter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The active user, the last guest user and the email accounts logged in on this device, kept in
 * SharedPreferences. A user read back from storage is not logged in until a login in this run.
 */
public class LoginUserManager {
    private static final String SP_ACTIVE = "aas_active_user";
    private static final String SP_GUEST = "aas_guest_user";
    private static final String SP_HISTORY = "aas_history_users";

    /**
     * Set before anything is read, so a failed read is not retried during this process.
     */
    private static boolean sLoaded;
    private static LoginUser sActive;
    private static LoginUser sGuest;
    /**
     * Newest name first, without duplicates, stored as a JSON array of strings.
     */
    private static final List<String> sHistory = new ArrayList<>();
    private static boolean sReloginViewVisible = true;
    private static boolean sGpLoginVisible = true;

    private static synchronized void load() {
        // Without a context nothing is read and sLoaded stays false, so the next call tries again.
        if (sLoaded || LoginCenter.getContext() == null) {
            return;
        }
        sLoaded = true;
        SpHelper sp = new SpHelper(LoginCenter.getContext(), Constants.SP_NAME);
        sActive = read(sp.getString(SP_ACTIVE));
        sGuest = read(sp.getString(SP_GUEST));
        try {
            // A missing or malformed history leaves the list empty. Names read before a bad entry
            // are kept.
            JSONArray names = new JSONArray(sp.getString(SP_HISTORY));
            for (int i = 0; i < names.length(); i++) sHistory.add(names.getString(i));
        } catch (Exception noHistory) {
            // nothing stored yet
        }
    }

    private static LoginUser read(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        LoginUser user = new LoginUser();
        user.thisFromString(value);
        // A stored user whose JSON fails to parse or lacks a ggid counts as absent.
        return user.ggid == null ? null : user;
    }

    public static synchronized LoginUser getCurrentActiveLoginUser() {
        load();
        return sActive;
    }

    public static String getCurrentGGID() {
        LoginUser user = getCurrentActiveLoginUser();
        return user == null ? null : user.ggid;
    }

    /** The active user when it has an email account, else null. */
    public static LoginUser getAccountLoginUser() {
        LoginUser user = getCurrentActiveLoginUser();
        return user != null && user.findAccountByMode(2) != null ? user : null;
    }

    public static synchronized LoginUser getGuestLoginUser() {
        load();
        return sGuest;
    }

    /**
     * Makes the user with this ggid the active, logged-in one with the given mode; the same ggid
     * keeps its other login methods.
     */
    public static synchronized LoginUser onAccountLoginSuccess(int mode, String ggid, String signedRequest, String atoken) {
        load();
        // The current user object is reused only for the same non-null ggid. Example: active ggid
        // A with modes 1 and 3 logging in by mode 2 as A ends up with modes 1, 3 and 2. The same
        // login as ggid B starts a new user with mode 2 only.
        LoginUser user = sActive != null && ggid != null && ggid.equals(sActive.ggid) ? sActive : new LoginUser();
        user.ggid = ggid;
        // A mode already present keeps its existing entry, with its name and other fields.
        if (user.findAccountByMode(mode) == null) {
            Account account = new Account();
            account.mode = mode;
            user.accounts.add(account);
        }
        user.token = signedRequest;
        user.atoken = atoken;
        user.loginedMode = mode;
        user.isNowLogined = true;
        sActive = user;
        // A guest login also becomes the stored guest user, and both slots then share one object.
        if (mode == 1) {
            sGuest = user;
        }
        saveAccountUsersToSp();
        return user;
    }

    /**
     * Only the two user slots are cleared; the email history is kept.
     */
    public static synchronized void clearAccountUsers() {
        load();
        sActive = null;
        sGuest = null;
        saveAccountUsersToSp();
    }

    /** Stores the users; the active user's email account name joins the history. */
    public static synchronized void saveAccountUsersToSp() {
        // The history is updated even without a context, so the name stays in memory and is
        // written by the next save that has one.
        if (sActive != null && sActive.findAccountByMode(2) != null) {
            String name = sActive.findAccountByMode(2).accountName;
            if (!TextUtils.isEmpty(name) && !sHistory.contains(name)) {
                sHistory.add(0, name);
            }
        }
        // Without a context nothing is written; the in-memory users remain.
        if (LoginCenter.getContext() == null) {
            return;
        }
        SpHelper sp = new SpHelper(LoginCenter.getContext(), Constants.SP_NAME);
        // An absent user is written as null, and read maps an empty or null value back to no user.
        sp.putString(SP_ACTIVE, sActive == null ? null : sActive.thisToString());
        sp.putString(SP_GUEST, sGuest == null ? null : sGuest.thisToString());
        sp.putString(SP_HISTORY, new JSONArray(sHistory).toString());
    }

    public static synchronized List<String> getHistoryUsers() {
        load();
        // Returns a copy, so callers cannot change the cached history.
        return new ArrayList<>(sHistory);
    }

    public static synchronized void deleteUserFromHistory(String name) {
        load();
        // If the name belongs to the active user's email account, the save below puts it straight
        // back at the front.
        sHistory.remove(name);
        saveAccountUsersToSp();
    }

    /**
     * Neither flag is synchronized or stored, so each process starts with both true.
     */
    public static void setReloginViewVisible(boolean visible) {
        sReloginViewVisible = visible;
    }

    public static boolean isReloginViewVisible() {
        return sReloginViewVisible;
    }

    public static void setIsGpLoginVisible(boolean visible) {
        sGpLoginVisible = visible;
    }

    public static boolean isGpLoginVisible() {
        return sGpLoginVisible;
    }
}
