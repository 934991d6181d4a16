/*
 * Single callback raised once the stored user history has been cleared.
 */
package com.fenbenix.sdk.account.listener;

public interface UserHistoryListener {
    void onHistoryCleared();
}
