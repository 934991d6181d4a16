package com.zaldavan.sdk.cservice.base.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Utils {
    /** A shuffled copy, or null for a null collection. */
    public static ArrayList<String> getShuffleList(Collection<String> items) {
        if (items == null) return null;
        ArrayList<String> list = new ArrayList<>(items);
        Collections.shuffle(list);
        return list;
    }
}
