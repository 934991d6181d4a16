/*
 * A notification plan for NotificationUtil: first delay, later delays, the activity to open and
 * what is shown. to() turns it into a one-line string with Java serialization and Base64, and
 * from() turns that string back into an object, so it can travel as an intent string extra.
 */
package org.cocos2dx.lua;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One local notification for NotificationUtil: when it fires (delays in milliseconds) and what it
 * shows. It travels in the alarm's intent as the string that to() makes.
 */
public class NotifyObject implements Serializable {
    public int type;
    public long firstTime;
    /**
     * Delays in milliseconds, each a Long; the list starts empty, never null.
     */
    public List<Long> times = new ArrayList<Long>();
    /**
     * A Class object serializes by name, so the class must still exist when the text is read back.
     */
    public Class<?> activityClass;
    public String param;
    public String title;
    public String content;
    public String subText;
    public int icon;
    public int appicon_push;

    /**
     * Serialization, then Base64 with no line breaks; a field that cannot be serialized throws
     * NotSerializableException.
     */
    public static String to(NotifyObject no) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(no);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The reverse of to(). It needs a compatible NotifyObject class; the stream is closed even
     * when reading fails.
     */
    public static NotifyObject from(String text) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return (NotifyObject) in.readObject();
        } finally {
            in.close();
        }
    }
}
