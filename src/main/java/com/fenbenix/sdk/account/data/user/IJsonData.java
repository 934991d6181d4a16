/*
 * Declares a pair of methods that turn an object into a string and load its state back from one.
 */
package com.fenbenix.sdk.account.data.user;

public interface IJsonData {
    String thisToString();

    void thisFromString(String val);
}
