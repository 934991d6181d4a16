/*
 * Small helpers for pixel sizes, email checks, toasts and shuffled copies of lists.
 */
package com.fenbenix.sdk.account.base.utils;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Utils {

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel: 10 dip at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean checkEmailValid(String email) {
        // A null email is invalid rather than an error.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showToastTip(final Context context, final String message, final boolean isLong) {
        // The toast is always shown from the main thread, so callers on a worker thread can use
        // this too.
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A shuffled copy, so retries spread over the addresses; null stays null.
     */
    public static ArrayList<String> getShuffleList(Collection<String> list) {
        if (list == null) {
            return null;
        }
        // The shuffle works on a copy, so the caller's collection keeps its order.
        ArrayList<String> shuffled = new ArrayList<>(list);
        Collections.shuffle(shuffled);
        return shuffled;
    }
}
