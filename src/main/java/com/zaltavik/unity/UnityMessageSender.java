/*
 * Delivers an event to Unity by invoking the reflected send method on the resolved holder object,
 * passing the stored object and method names with a JSON message.
 */
package com.zaltavik.unity;

import org.json.JSONObject;

import app.strings.StringTable;

final class UnityMessageSender implements UnityMessageSink {


    @Override
    public void sendToUnity(String event, String data, String extra) {

        // Nothing is sent until a send method is resolved; failures are printed, not thrown.
        if(UPTraceProxy.unitySendMethod != null){
            try {
                // The JSON holds only the event and data keys; the extra argument is not used.
                JSONObject message = new JSONObject();
                message.put(StringTable.KEY_EVENT, event);
                message.put(StringTable.KEY_DATA, data);
                String msg = message.toString();
                UPTraceProxy.unitySendMethod.invoke(UPTraceProxy.unityInstance, UPTraceProxy.unityObjectName, UPTraceProxy.unityMethodName, msg);
                UPTraceProxy.logMessage(msg, StringTable.LOG_TAG_MESSAGE);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
