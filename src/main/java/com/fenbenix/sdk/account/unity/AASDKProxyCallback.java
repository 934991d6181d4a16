/*
 * Contract for forwarding one SDK result, keyed by callback name, to the game.
 */
package com.fenbenix.sdk.account.unity;

public interface AASDKProxyCallback {
	//						  function name 
	public void invokeUnitySendMessage(String KEY_FUNCTION, String str, String code);
	
}
