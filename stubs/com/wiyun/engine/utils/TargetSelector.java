/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls a method named like "name(float,int)" on a target; its first float gets the time elapsed. */
public class TargetSelector {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public TargetSelector(Object target, String selector, Object[] args) {
        this.target = target;
        this.args = args;
        int open = selector.indexOf('(');
        String[] names = selector.substring(open + 1, selector.length() - 1).split(",");
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = names[i].trim().equals("float") ? float.class : int.class;
        }
        try {
            method = target.getClass().getMethod(selector.substring(0, open), types);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(selector, e);
        }
    }

    public void invoke(float delta) {
        Object[] call = args.clone();
        for (int i = 0; i < call.length; i++) {
            if (call[i] instanceof Float) {
                call[i] = delta;
                break;
            }
        }
        try {
            method.invoke(target, call);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
