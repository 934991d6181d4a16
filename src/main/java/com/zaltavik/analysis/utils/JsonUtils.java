/*
 * Converts between flat JSONObjects and string maps; each direction turns every value into text.
 */
package com.zaltavik.analysis.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * json to Map
     * 
     * @param jsonObj json对象
     * @return Map
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObj) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> it = jsonObj.keys();
        String key;
        while (it.hasNext()) {
            key = String.valueOf(it.next());
            map.put(key, jsonObj.optString(key));
        }
        return map;
    }

    /**
     * Values go in through + "", so null becomes "null". On an exception, the entries already
     * added are kept and their JSON is still returned.
     */
    public static String mapToJson(Map<String, Object> map) {
        String content = "";
        JSONObject jObject = null;
        try {
            jObject =  new JSONObject();
            Iterator<Map.Entry<String, Object>> entries = map.entrySet().iterator();
            Map.Entry<String, Object> entry = null;
            while(entries.hasNext()) {
                entry = entries.next();
                jObject.put(entry.getKey(), entry.getValue() + "");
            }
        } catch (Exception e) {
           AlyLog.logError("map cant convert to json, error :" + e.getMessage());
        }
        if(jObject != null) {
            content = jObject.toString();
        }
        return content;
    }
}
