package com.galtevan.http.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * The first type argument bound in clazz's superclass chain: for new LvmmHttpCallback&lt;Foo&gt;() {}
     * it is Foo. Object when none is bound.
     */
    public static Type getGenericType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
        }
        return Object.class;
    }

    /**
     * The type Gson writes instances of clazz with: all of clazz's own fields.
     */
    public static Type getFields(Class<?> clazz) {
        return clazz;
    }
}
