/*
 * Holds one process-wide push manager in a static field; the getter returns null until the setter
 * has been called.
 */
package com.galvovio.core;

public class PushManagerStorage {
    public static void setPushManagerInstance(PushManagerInterface instance)
    {
        s_pushManagerInstance = instance;
    }

    public static PushManagerInterface getPushManagerInstance()
    {
        return s_pushManagerInstance;
    }

    private static PushManagerInterface s_pushManagerInstance;
}
