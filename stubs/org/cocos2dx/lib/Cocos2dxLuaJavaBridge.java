/*
 * Stand-in for the Cocos2d-x Lua bridge: there is no Lua here, so each call into Lua is printed
 * and recorded (calls) for the start command and the tests to read.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Every bridge call here only prints and records its text and always returns 0; nothing runs
     * in Lua, unlike the engine's native calls, which invoke the Lua function and return its
     * result.
     */
    private static int record(String call) {
        calls.add(call);
        System.out.println("lua <- " + call);
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("function " + luaFunctionId + " (" + value + ")");
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return record("global " + luaFunctionName + " (" + value + ")");
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("release " + luaFunctionId);
    }
}
