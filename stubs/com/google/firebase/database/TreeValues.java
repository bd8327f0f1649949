// Stand-in for Firebase Realtime Database (its internal part): turns written values into the
// tree's form and back; written from the app's calls.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class TreeValues {
    private TreeValues() {
    }

    /** Strings, booleans, whole numbers (as Long), other numbers (as Double), or maps; null for nothing. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) <= (double) (1L << 53)) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Rejects them outright, where the real database stores a list as a map keyed by index.
        if (value.getClass().isArray() || value instanceof Collection) {
            throw new IllegalArgumentException("The database stand-in stores no arrays or lists: " + value.getClass().getName());
        }
        Map<String, Object> tree = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key is turned into a string, so a key of 7 is stored as "7", where the real
                // mapper refuses a map whose keys are not strings.
                putIfPresent(tree, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = propertyOfGetter(method);
                if (name != null) {
                    putIfPresent(tree, name, toTree(invoke(method, value)));
                }
            }
            for (Field field : value.getClass().getFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !tree.containsKey(field.getName())) {
                    putIfPresent(tree, field.getName(), toTree(get(field, value)));
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    /** A deep copy of a tree value. */
    static Object copy(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object tree, Class<T> type) {
        if (tree == null) {
            return null;
        }
        if (type == Object.class) {
            return (T) copy(tree);
        }
        if (type == String.class) {
            if (tree instanceof String) {
                return (T) tree;
            }
            throw mismatch(tree, type);
        }
        if (type == Boolean.class || type == boolean.class) {
            if (tree instanceof Boolean) {
                return (T) tree;
            }
            throw mismatch(tree, type);
        }
        if (Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != void.class && type != char.class)) {
            if (!(tree instanceof Number)) {
                throw mismatch(tree, type);
            }
            // Narrowing here truncates or wraps without a check: a stored 2.7 read as int gives 2,
            // and 4294967296 read as int gives 0. The real mapper throws instead when a double is
            // read as int or long, or when a long is outside the int range.
            Number n = (Number) tree;
            if (type == Long.class || type == long.class) {
                return (T) Long.valueOf(n.longValue());
            }
            if (type == Integer.class || type == int.class) {
                return (T) Integer.valueOf(n.intValue());
            }
            if (type == Double.class || type == double.class) {
                return (T) Double.valueOf(n.doubleValue());
            }
            if (type == Float.class || type == float.class) {
                return (T) Float.valueOf(n.floatValue());
            }
            if (type == Short.class || type == short.class) {
                return (T) Short.valueOf(n.shortValue());
            }
            if (type == Byte.class || type == byte.class) {
                return (T) Byte.valueOf(n.byteValue());
            }
            throw mismatch(tree, type);
        }
        if (type.isEnum()) {
            if (tree instanceof String) {
                for (T constant : type.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(tree)) {
                        return constant;
                    }
                }
            }
            throw mismatch(tree, type);
        }
        if (!(tree instanceof Map)) {
            throw mismatch(tree, type);
        }
        if (Map.class.isAssignableFrom(type)) {
            return (T) copy(tree);
        }
        T object = newInstance(type);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
            setProperty(object, (String) entry.getKey(), entry.getValue());
        }
        return object;
    }

    private static void putIfPresent(Map<String, Object> tree, String key, Object value) {
        if (value != null) {
            tree.put(key, value);
        }
    }

    /** "getName" and "isName" (boolean) getters give "name"; anything else gives null. */
    private static String propertyOfGetter(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return rest.substring(0, 1).toLowerCase(Locale.ROOT) + rest.substring(1);
    }

    private static void setProperty(Object object, String name, Object tree) {
        String setter = "set" + name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                Class<?> type = method.getParameterTypes()[0];
                Object value = fromTree(tree, type);
                if (value != null || !type.isPrimitive()) {
                    invoke(method, object, value);
                }
                return;
            }
        }
        try {
            Field field = object.getClass().getField(name);
            if (!Modifier.isStatic(field.getModifiers())) {
                Object value = fromTree(tree, field.getType());
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(object, value);
                }
            }
        } catch (NoSuchFieldException e) {
            // No setter or public field: the value is left out, as the database does.
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + type.getName()
                    + " needs a constructor with no arguments to be read from the database", e);
        }
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static IllegalArgumentException mismatch(Object tree, Class<?> type) {
        return new IllegalArgumentException("Can't convert a value of type "
                + tree.getClass().getName() + " to " + type.getName());
    }
}
