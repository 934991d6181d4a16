/*
 * Stand-in for Unity's player: the current activity, and UnitySendMessage, which prints and
 * records (messages) each message sent to a Unity game object.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " (" + message + ")";
        messages.add(line);
        System.out.println("unity <- " + line);
    }
}
