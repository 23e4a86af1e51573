package com.zf;

import com.zf.services.Services;

/**
 * Process-wide locator of the game's parts: get(Class) finds a part registered under exactly that
 * class.
 */
public class ZServiceLocator {

    private static final ZServiceLocator s_instance = new ZServiceLocator();

    private final Services m_services = new Services();

    public static ZServiceLocator instance() {
        return s_instance;
    }

    public <T> T get(Class<T> clazz) {
        return m_services.get(clazz);
    }

    public <T> void register(Class<T> clazz, T service) {
        m_services.set(clazz, service);
    }
}
