package com.zf;

import android.app.Activity;
import android.content.Context;

import com.zf.services.Services;

/**
 * Process-wide locator of the game's parts: a() is the instance, a(Class) finds a part registered
 * under exactly that class.
 */
public class b_2 {

    private static final b_2 s_instance = new b_2();

    private final Services m_services = new Services();

    public static b_2 a() {
        return s_instance;
    }

    public <T> T a(Class<T> clazz) {
        return m_services.get(clazz);
    }

    public <T> void a(Class<T> clazz, T service) {
        m_services.set(clazz, service);
    }

    public Activity c() {
        return PlatformServiceLocator.instance().getActivity();
    }

    public Context d() {
        return PlatformServiceLocator.instance().getGlobalContext();
    }
}
