/*
 * Lets an activity offer the back key to its main fragment first; by default the fragment never
 * handles it.
 */
package com.fenbenix.sdk.account.fragment;

import androidx.fragment.app.Fragment;

/**
 * A screen's main fragment; its activity asks it first about the back key.
 */
public abstract class BaseFragment extends Fragment {

    /** True when the fragment handled the back key itself. */
    public boolean onBackKeyDown() {
        return false;
    }
}
