package com.fenbenix.sdk.account.data.adapter;

import android.text.SpannableString;

/**
 * One row of the bind list shown in the account UI.
 */
public class UserBindData {
    public int iconid; //Bind icon id
    public String text; //Bind text;
    public boolean isbinded;//binded : true unbinded: false
    public boolean isgrid;//is grid view
    /**
     * Styled status text; may be null when unset.
     */
    public SpannableString status;
    public int accountMode;//account mode
}
