/*
 * Callback for the result of a login trace, passed its type.
 */
package com.zaltavik.ext;

/**
 * Told how a login trace of the given type went.
 */
public interface ALYLoginOuterListener {
    void onSuccess(String type);

    void onFail(String type, String message);
}
