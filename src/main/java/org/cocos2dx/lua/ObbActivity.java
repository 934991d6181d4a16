/*
 * Asks for the storage permissions named by SDKUtil as soon as it opens. When all are granted it
 * makes SDKUtil read the OBB path again and closes; on refusal it closes either just itself or the
 * whole task, as SDKUtil decides.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Opened when the game's OBB file is there but cannot be listed: asks for the storage permissions
 * and, once they are granted, lists the OBB again. A refusal closes the game when
 * SDKUtil.isExitRefusePermission() says so.
 */
public class ObbActivity extends Activity {
    /**
     * Only one request is made, so the code is not checked in the result.
     */
    private static final int REQUEST_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(SDKUtil.getPermissionString(), REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as a refusal; one denied
        // permission is enough to refuse.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Called for its effect of reading the OBB path again; the return value is not used.
            SDKUtil.getObbPath();
            finish();
        } else if (SDKUtil.isExitRefusePermission()) {
            // Closes every activity of this task below this one, which ends the game.
            finishAffinity();
        } else {
            finish();
        }
    }
}
