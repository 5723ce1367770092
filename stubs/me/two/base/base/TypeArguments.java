// Helper of the base library stand-in: finds a screen's view model and view binding classes from its type arguments.
package me.two.base.base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import androidx.viewbinding.ViewBinding;

public final class TypeArguments {
    private TypeArguments() {
    }

    /** The first type argument of cls or one of its superclasses that is a subclass of bound. */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> find(Class<?> cls, Class<T> bound) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && bound.isAssignableFrom((Class<?>) arg)) {
                        return (Class<? extends T>) arg;
                    }
                }
            }
        }
        throw new IllegalStateException(cls.getName() + " names no " + bound.getSimpleName() + " type argument");
    }

    /** Creates the view binding named in cls's type arguments by its static inflate method. */
    @SuppressWarnings("unchecked")
    public static <VB extends ViewBinding> VB inflate(Class<?> cls, Class<?>[] parameterTypes, Object... args) {
        try {
            return (VB) find(cls, ViewBinding.class).getMethod("inflate", parameterTypes).invoke(null, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
