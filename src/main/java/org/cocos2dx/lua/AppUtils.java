/*
 * Static helpers for SDKUtil: deleting files, turning a JSON object into a Bundle and checking
 * whether a package is installed.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.peldetro.common.tool.utils.FileReadUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * Small helpers for SDKUtil: files, bundles and installed apps.
 */
public class AppUtils {

    /** Deletes a file, or a folder with all it holds. */
    public static void deletefile(File file) throws Exception {
        // Passes the work to FileReadUtil.delFolder with the file's path.
        FileReadUtil.delFolder(file.getPath());
    }

    /** A Bundle of the object's top-level values: numbers stay numbers, the rest become strings. */
    public static Bundle bundleFromJson(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Integer and Long both become a long; any other Number, e.g. 1.5, becomes a double.
            if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Everything else is stored as its text: true becomes "true", a nested object its
                // JSON, JSONObject.NULL "null". Nothing below the top level is walked.
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    public static boolean isAppClientInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; the call serves only as an existence check.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package gives false; any other exception reaches the caller.
            return false;
        }
    }
}
