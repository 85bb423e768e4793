// Stand-in for the coral SDK's manager factory (not served by any registry): one instance per
// manager class, made with its no-arg constructor.
package com.tmsdk.module.coin;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreator {
    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    private ManagerCreator() {
    }

    public static synchronized <T> T getManager(Class<T> clazz) {
        Object manager = MANAGERS.get(clazz);
        if (manager == null) {
            try {
                manager = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no manager for " + clazz.getName(), e);
            }
            MANAGERS.put(clazz, manager);
        }
        return clazz.cast(manager);
    }
}
