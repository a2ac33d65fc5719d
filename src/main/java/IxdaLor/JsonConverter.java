/*
 * Maps parsed org.json values onto Java types by reflection. fromJson tokenizes the text and hands
 * the root value to convert, which recurses: arrays become lists, objects become beans whose
 * fields are matched by key, and scalars become strings, numbers or booleans. Any exception
 * anywhere in the tree makes fromJson return null for the whole document.
 */
package IxdaLor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Reads JSON into beans by field name (lists, nested beans, strings, numbers, booleans). */
public class JsonConverter {

    @SuppressWarnings("unchecked")
    public <T> T fromJson(String json, Type type) {
        try {
            return (T) convert(new JSONTokener(json).nextValue(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Object convert(Object value, Type type) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Only a parameterized target takes an array, with the element type taken from the first
        // type argument: [1, "2"] as List<Integer> becomes [1, 2]. An array aimed at a raw List
        // falls through and ends as null.
        if (type instanceof ParameterizedType && value instanceof JSONArray) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), item));
            }
            return list;
        }
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // Any value becomes its text here, so a nested object turns into its JSON string.
        if (cls == String.class) return String.valueOf(value);
        // Numbers are narrowed (3.7 read as int gives 3); strings are parsed, and a non-numeric
        // one throws NumberFormatException.
        if (cls == int.class || cls == Integer.class) return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        if (cls == long.class || cls == Long.class) return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        if (cls == double.class || cls == Double.class) return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        if (cls == float.class || cls == Float.class) return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        // parseBoolean accepts only "true", ignoring case, so "1" or "yes" become false.
        if (cls == boolean.class || cls == Boolean.class) return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        if (!(value instanceof JSONObject)) return null;
        // The bean needs a no-argument constructor; a private one works because it is made
        // accessible.
        java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        JSONObject object = (JSONObject) value;
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Keys with no matching field are skipped; the search walks up the superclasses, so a
            // field in a subclass wins over one of the same name above it.
            Field field = findField(cls, key);
            if (field != null && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                Object converted = convert(object.get(key), field.getGenericType());
                // A null is not set on a primitive field, since that would throw, so the field
                // keeps its default.
                if (converted != null || !field.getType().isPrimitive()) {
                    field.set(bean, converted);
                }
            }
        }
        return bean;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
