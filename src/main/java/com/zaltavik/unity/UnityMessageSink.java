/*
 * Single-method contract the result listeners use to post events to Unity.
 */
package com.zaltavik.unity;

public interface UnityMessageSink {

    void sendToUnity(String event, String data, String extra);

}
