/*
 * STAND-IN for the cocos2d-x engine's Lua bridge. There is no Lua here: each call of a Lua global
 * is recorded in calls, for tests to read, and reported handled (0) unless failNext says
 * otherwise.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {
    /**
     * Every call in order, as {func, arg}, failed ones included.
     */
    public static final List<String[]> calls = new CopyOnWriteArrayList<String[]>();
    /**
     * How many of the next calls fail (return -1, as for a Lua function that errs).
     */
    public static int failNext = 0;

    public static int callLuaGlobalFunctionWithString(String func, String arg) {
        calls.add(new String[]{func, arg});
        if (failNext > 0) {
            failNext--;
            return -1;
        }
        return 0;
    }
}
