/*
 * Callers pass the target function name, a message and a parameter.
 */
package com.ms.sdk.unity;

/**
 * Sends one message to the game's Unity GameObject.
 */
public interface MsPolyProxyCallback {
    void invokeUnitySendMessage(String function, String message, String param);
}
