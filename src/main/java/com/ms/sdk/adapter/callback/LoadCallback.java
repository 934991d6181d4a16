package com.ms.sdk.adapter.callback;

/**
 * The adapters' load callback: the same calls as the load manager's own LoadCallback, with the
 * adapter's primary key as the token.
 */
public interface LoadCallback<T> extends com.ms.sdk.managerad.load.LoadCallback<T> {
}
