/*
 * Bridges static calls from a Unity game to AASdk and sends each SDK result back to the game as a
 * JSON string through a UnitySendMessage method found by reflection. initSdk stores the target
 * game object and function names, and then looks up the Activity, the player object and the send
 * method. The bind, login and delete-account methods each register an AASdk callback, and every
 * callback result goes through the one shared polyProxyCallback. All state is static and shared:
 * the two names, the player object and the send method. The names are set only by initSdk, and
 * messages are silently dropped while the send method is still unset.
 */
package com.fenbenix.sdk.account.unity;

import android.app.Activity;
import android.util.Log;

import com.fenbenix.sdk.account.AASBindCallback;
import com.fenbenix.sdk.account.AASDeleteAccountCallback;
import com.fenbenix.sdk.account.AASGgidCallback;
import com.fenbenix.sdk.account.AASTokenCallback;
import com.fenbenix.sdk.account.AASdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class AASDKProxy extends AASDKBaseProxy {

	/**
	 * Each value becomes the callbackMessageKeyFunctionName of a message sent to the game, so the
	 * game tells outcomes apart by these exact strings.
	 */
	public static final String Function_AASDK_Bind_Fail = "AASDK_Bind_Fail";
	public static final String Function_AASDK_Bind_Success = "AASDK_Bind_Success";
	public static final String Function_AASDK_DelAccount_Fail = "AASDK_DelAccount_Fail";
	public static final String Function_AASDK_DelAccount_Notify_Fail = "AASDK_DelAccount_Notify_Fail";
	public static final String Function_AASDK_DelAccout_Notify_Success = "AASDK_DelAccount_Notify_Success";
	public static final String Function_AASDK_DelAccout_Success = "AASDK_DelAccount_Success";
	public static final String Function_AASDK_Ggid_Login_Fail = "AASDK_Ggid_Login_Fail";
	public static final String Function_AASDK_Ggid_Login_Success = "AASDK_Ggid_Login_Success";
	public static final String Function_AASDK_Token_Login_Fail = "AASDK_Token_Login_Fail";
	public static final String Function_AASDK_Token_Login_Success = "AASDK_Token_Login_Success";

	/**
	 * The target game object and the function name passed to UnitySendMessage; they are set only
	 * by initSdk.
	 */
	private static String sGameObjectName;
	private static String sGameFunctionName;

	/**
	 * Player instance and its UnitySendMessage method, both found by ivokeUnityActivity and stored
	 * together in the same step.
	 */
	private static Object sUnityPlayerObject;
	private static Method sUnitySendMessageMethod;

	/**
	 * Builds {"callbackMessageKeyFunctionName": key, "callbackMessageKeyParameter": {"paramter":
	 * str, "mode": code}}; for example, a bind success with ("abc", 0) sends key
	 * AASDK_Bind_Success, paramter "abc" and mode "0".
	 */
	private static AASDKProxyCallback polyProxyCallback = new AASDKProxyCallback() {
		@Override
		public void invokeUnitySendMessage(String KEY_FUNCTION, String str, String code) {
			// Nothing is queued, so any result that arrives before the reflective lookup succeeds
			// is lost.
			if (getUnitySendMessageMethod() == null) {
				return;
			}

			try {

				JSONObject dataObj = new JSONObject();

				JSONObject params = new JSONObject();

				dataObj.put("callbackMessageKeyFunctionName", KEY_FUNCTION);
				params.put("paramter", str);
				params.put("mode", code);

				dataObj.put("callbackMessageKeyParameter", params);

				String parameter = dataObj.toString();

				// Any JSON or reflection error is printed and swallowed, so the SDK callback that
				// triggered the send never sees a failure.
				getUnitySendMessageMethod().invoke(getUnityPlayerObject(), getGameObjectName(), getGameFunctionName(),
						parameter);
			} catch (Throwable tr) {
				tr.printStackTrace();
			}
		}
	};

	/**
	 * Returns "" when the SDK throws, so callers cannot tell a failure apart from an empty id.
	 */
	public static String getLoginedGGid() {
		try {
			return AASdk.getLoginedGGid();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Only registers the bind callback and does not start a bind. If no Activity can be found, it
	 * returns without registering. Fail callbacks receive (code, str), but the message still puts
	 * str in paramter and code, as a decimal string, in mode.
	 */
	public static void AAUBind() {
		tryToGetGameActivity();
		if (getActivity() == null) {
			return;
		}
		AASdk.setBindCallback(new AASBindCallback() {

			@Override
			public void onBindSuccess(String str, int code) {
				polyProxyCallback.invokeUnitySendMessage(Function_AASDK_Bind_Success, str, code +"");
			}

			@Override
			public void onBindFail(int code, String str) {
				polyProxyCallback.invokeUnitySendMessage(Function_AASDK_Bind_Fail, str, code +"");
			}

		});
		return;
	}

	/**
	 * Same pattern as AAUBind: it needs an Activity, and it only registers the callback that
	 * forwards success or failure to the game.
	 */
	public static void AAUGgidLogin() {
		tryToGetGameActivity();
		if (getActivity() == null) {
			return;
		}
		AASdk.setAAUGgidCallback(new AASGgidCallback() {

			@Override
			public void onGameGuestIdLoginSuccess(String str, int code) {
				polyProxyCallback.invokeUnitySendMessage(Function_AASDK_Ggid_Login_Success, str, code +"");

			}

			@Override
			public void onGameGuestIdLoginFailed(int code, String str) {
				polyProxyCallback.invokeUnitySendMessage(Function_AASDK_Ggid_Login_Fail, str, code +"");
			}

		});
		return;
	}

	
	/**
	 * Same pattern as AAUBind, applied to the token login callback.
	 */
	public static void AAUTokenLogin() {
		tryToGetGameActivity();
		if (getActivity() == null) {
			return;
		}
		AASdk.setAAUTokenCallback(new AASTokenCallback() {

			@Override
			public void onUserTokenLoginSuccess(String str, int code) {
				polyProxyCallback.invokeUnitySendMessage(Function_AASDK_Token_Login_Success, str, code +"");
			}

			@Override
			public void onUserTokenLoginFailed(int code, String str) {
				polyProxyCallback.invokeUnitySendMessage(Function_AASDK_Token_Login_Fail, str, code +"");
				
			}

		});
		return;
	}
	
	/**
	 * The flag goes to the SDK first, and a callback is registered only when enabling. Passing
	 * false neither registers nor replaces a callback here. Any exception is printed.
	 */
	public static void enableDeleteAccount(boolean show) {
		try {
			Log.i("UPProxy ===>", "---- unity enableDeleteAccount("+show+") -----");
			AASdk.enableDeleteAccount(show);
			
			if (!show) {
				return;
			}
			
			AASdk.registerDeleteAccountCallback(new AASDeleteAccountCallback() {
				@Override
				public void onDeleteAccountSuccess(String ggid, int mode) {
					 polyProxyCallback.invokeUnitySendMessage(Function_AASDK_DelAccout_Success, ggid, mode +"");
				}
				@Override
				public void onDeleteAccountFailed(int errorCode, String msg) {
					polyProxyCallback.invokeUnitySendMessage(Function_AASDK_DelAccount_Fail, msg, errorCode +"");
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception from the SDK is ignored without logging.
	 */
	public static void setGPLoginVisible(boolean visible) {
		try {
			Log.i("UPProxy ===>", "---- unity setGPLoginVisible("+visible+") -----");
			AASdk.setGPLoginVisible(visible);
		} catch (Exception e) {
		}
	}
		
	/**
	 * Uses the stored Activity without calling tryToGetGameActivity, so it relies on an earlier
	 * call having found one. Exceptions are ignored.
	 */
	public static void showUserManagerUI() {
		try {
			AASdk.showUserManagerUI(getActivity());
		} catch (Exception e) {
		}
	}
	
	/**
	 * Like showUserManagerUI, it uses the already stored Activity and swallows exceptions. The
	 * overload below also passes the silent flag through.
	 */
	public static void accountLogin(){
		try {
			AASdk.accountLogin(getActivity());
		} catch (Exception e) {
		}
	}

	public static void accountLogin(boolean silent) {
		try {
			AASdk.accountLogin(getActivity(), silent);
		} catch (Exception e) {
		}
	}

	/**
	 * Same stored-Activity and swallowed-exception behaviour as accountLogin.
	 */
	public static void unAwareLogin() {
		try {
			AASdk.unAwareLogin(getActivity());
		} catch (Exception e) {
		}
	}

	/**
	 * Returns "" when the SDK throws.
	 */
	public static String getFacebookLoginedToken() {
		try {
			return AASdk.getFacebookLoginedToken();
		} catch (Exception e) {
			return "";
		}
	}
	
	private static String getGameObjectName() {
		return sGameObjectName;
	}

	private static void setGameObjectName(String sGameObjectName) {
		AASDKProxy.sGameObjectName = sGameObjectName;
	}

	private static String getGameFunctionName() {
		return sGameFunctionName;
	}

	private static void setGameFunctionName(String sGameFunctionName) {
		AASDKProxy.sGameFunctionName = sGameFunctionName;
	}

	private static Object getUnityPlayerObject() {
		return sUnityPlayerObject;
	}

	private static void setUnityPlayerObject(Object polyPlayerObject) {
		AASDKProxy.sUnityPlayerObject = polyPlayerObject;
	}

	private static Method getUnitySendMessageMethod() {
		return sUnitySendMessageMethod;
	}

	private static void setUnitySendMessageMethod(Method sUnitySendMessageMethod) {
		AASDKProxy.sUnitySendMessageMethod = sUnitySendMessageMethod;
	}

	/**
	 * Tries Unity's own static Activity first and falls back to the base class's current Activity.
	 * The Unity lookup runs again while the Activity or the send method is still unset, and the
	 * fallback only while no Activity is set.
	 */
	private static void tryToGetGameActivity() {
		if (getActivity() == null || getUnitySendMessageMethod() == null) {
			ivokeUnityActivity();
		}

		if (getActivity() == null) {
			setsActivity(getCurrentActivity());
		}

	}

	/**
	 * The names are stored before the lookup so that later messages have a target. When no
	 * Activity is found, the SDK is not initialised; the failure is only logged, and a later call
	 * can retry.
	 */
	public static void initSdk(String GameObjectName, String GameFunctionName, String gameId) {

		setGameObjectName(GameObjectName);
		setGameFunctionName(GameFunctionName);
		tryToGetGameActivity();
		if (getActivity() != null) {
			AASdk.initSdk(getActivity(), gameId);
			Log.i("UPProxy ===>", "---- unity initSdk("+gameId+") Susscess-----");
		}else {
			Log.i("UPProxy ===>", "---- unity initSdk("+gameId+") Fail-----");
		}

	}

	/**
	 * Two reflective steps. First it finds the Activity, either from UnityPlayer's static
	 * currentActivity or from the first static field declared as Activity. Then it finds the
	 * player instance held in a UnityPlayer-typed field of that Activity's class or its
	 * superclasses, along with the instance's UnitySendMessage method. Any throwable aborts the
	 * remaining steps and is printed.
	 */
	private static void ivokeUnityActivity() {
		try {
			// Class.forName throws when the player class is absent, and that lands in the outer
			// catch, leaving all state unchanged.
			Class<?> clz = Class.forName("com.unity3d.player.UnityPlayer");

			if (clz != null) {

				// get activity
				{
					Field field = clz.getDeclaredField("currentActivity");
					field.setAccessible(true);
					Object actObj = field.get(null);
					if (actObj != null && actObj instanceof Activity) {
						Activity act = (Activity) actObj;
						setsActivity(act);
					} else {
						// The fallback matches only the exact declared type android.app.Activity,
						// and it stores that field's value even when it is null.
						Field[] fields = clz.getDeclaredFields();
						if (fields != null) {
							for (Field f : fields) {
								String typeName = f.getType().getName();
								if (typeName.equals("android.app.Activity")) {
									f.setAccessible(true);
									Object obj = f.get(null);
									Activity act = (Activity) obj;
									setsActivity(act);
									break;
								}
							}
						}
					}
				}

				// get unity player object
				{
					// This step is skipped when there is no Activity, so the player object and
					// send method stay unset.
					Activity currAct = getActivity();
					if (currAct != null) {
						Object unityPlayerObj = null;

						Class<?> currActCls = currAct.getClass();
						// Walks from the Activity's own class up through its superclasses; a
						// failure while reading one class's fields is printed and the walk moves
						// on.
						while (currActCls != null) {
							try {
								Field[] currActFields = currActCls.getDeclaredFields();
								if (currActFields != null) {
									for (Field field : currActFields) {
										String typeName = field.getType().getName();
										if ("com.unity3d.player.UnityPlayer".equals(typeName)) {
											field.setAccessible(true);
											unityPlayerObj = field.get(currAct);
											break;
										}
									}
								}
							} catch (Throwable th) {
								th.printStackTrace();
							}

							currActCls = currActCls.getSuperclass();
						}

						// Matches the method by name only, taking the first declared method called
						// UnitySendMessage. The object and the method are set only when one
						// exists, so a non-null send method implies that a player object was
						// stored.
						if (unityPlayerObj != null) {
							Class<?> unityPlayClz = unityPlayerObj.getClass();

							Method[] methods = unityPlayClz.getDeclaredMethods();
							if (methods != null) {
								for (Method method : methods) {
									String methodName = method.getName();
									if (methodName.equals("UnitySendMessage")) {
										method.setAccessible(true);
										setUnitySendMessageMethod(method);
										setUnityPlayerObject(unityPlayerObj);
										break;
									}
								}
							}
						}
					}

				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike enableDeleteAccount, the callback is handed over with the call, and results use the
	 * separate notify success and fail keys.
	 */
	public static void notifySDKDeletedAccount() {
		tryToGetGameActivity();
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		AASdk.notifySDKDeletedAccount(activity, new AASDeleteAccountCallback() {
			@Override
			public void onDeleteAccountSuccess(String ggid, int mode) {
				polyProxyCallback.invokeUnitySendMessage(Function_AASDK_DelAccout_Notify_Success, ggid, mode +"");
			}

			@Override
			public void onDeleteAccountFailed(int errorCode, String msg) {
				polyProxyCallback.invokeUnitySendMessage(Function_AASDK_DelAccount_Notify_Fail, msg, errorCode +"");
			}
		});
	}

}
