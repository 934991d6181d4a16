/*
 * Declares one callback method, initDone, which takes no arguments and returns nothing.
 */
package org.cocos2dx.lua;

public interface SdkInitInterface {
    void initDone();
}
