/*
 * Plain holder filled by UserManagerFragment; type picks both the click action and the row's view
 * id.
 */
package com.fenbenix.sdk.account.data.adapter;

/**
 * One row of the user center's operation list.
 */
public class UserOperationData {
    public int iconid; //icon id
    public String text; //row text
    public boolean isgrid;//is grid view
    public int type;//operation type
}
