/*
 * Reads T from the generic superclass of an anonymous subclass; a raw subclass has no type
 * arguments, so the cast throws ClassCastException.
 */
package cn.bratetia.konhx;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclass it anonymously to capture T: {@code new TypeReference<List<String>>() {}.getType()}.
 */
public abstract class TypeReference<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
