/*
 * Converts between JSON text, org.json trees and plain Java objects by reflection, in both
 * directions. Reading starts at fromJson, which parses the text into a JSONObject or JSONArray and
 * hands it to jsonToActualTypeObject; that method, jsonToObject, resolveGenericTypeObject and
 * jsonToMapOrCollection call one another recursively, picking a branch from the target Class or
 * ParameterizedType until leaf values reach jsonToBaseType. Writing goes through toJson and the
 * recursive toJsonObject, which build JSONObject and JSONArray trees. Both directions share
 * fieldName and skip, so a bean's field set and key names match on the way in and out. Every
 * method is static and no state is kept between calls.
 */
package com.netease.loginapi.util.json;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.util.json.reflect.TypeToken;
import com.netease.loginapi.util.ReflectUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个简单的Json封转类
 *
 */
public class SJson implements Reserved {
    /**
     * Gives the key a field uses both when reading and when writing: the SerializedKey value if
     * the annotation is present, otherwise the declared Java name.
     */
    public static String fieldName(Field field) {
        SerializedKey sk = field.getAnnotation(SerializedKey.class);
        if (sk != null) {
            return sk.value();
        }
        return field.getName();
    }

    /**
     * Walks up the generic superclass chain of a plain class until it meets a parameterized
     * supertype and returns that supertype's type arguments; e.g. a class extending
     * HashMap<String, Foo> yields [String, Foo]. A ParameterizedType passed in directly gives its
     * own arguments, and a chain that reaches null (past Object, or for an interface) without one
     * gives null.
     */
    public static Type[] findAcutalTypes(Type type) {
        while (type instanceof Class<?>) {
            Class<?> cls = (Class<?>) type;
            type = cls.getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type actuals[] = parameterized.getActualTypeArguments();
            return actuals;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            Object obj;
            Class<?> cls = typeToken.getRawType();
            if (Collection.class.isAssignableFrom(cls)) {
                obj = new JSONArray(json);
            } else if (Map.class.isAssignableFrom(cls)) {
                obj = new JSONObject(json);
            } else {
                throw new JsonParseException("暂不支持除了Map和Collection之外类型的解析");
            }
            return (T) jsonToMapOrCollection(null, typeToken.getType(), obj);
        } catch (Exception e) {
            JsonParseException.throwError(e);
        }
        // throwError always throws, but the compiler cannot see that, so this return exists only
        // to let the method compile.
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            JSONObject jo = new JSONObject(json);
            Object object = jsonToActualTypeObject(null, type, jo);
            // The callback runs after every field has been filled.
            if (object instanceof PostParseCallback) {
                ((PostParseCallback) object).afterParse();
            }
            return (T) object;
        } catch (JSONException e) {
            JsonParseException.throwError(e);
        }
        return null;
    }

    /**
     * Converts one org.json value into an instance of type, choosing by type: leaf types go to
     * jsonToBaseType, arrays are built element by element, Map and Collection types go to
     * jsonToMapOrCollection, and other non-enum classes are filled field by field from a
     * JSONObject. object is an existing instance that can be filled in place. Any other pairing,
     * such as an enum, or a bean type with a non-object value, yields null.
     */
    public static Object jsonToActualTypeObject(Object object, Class<?> type, Object value) throws JsonParseException {
        try {
            if (ReflectUtils.isSupportedType(type)) {
                return jsonToBaseType(type, value, object);
            } else if (type.isArray()) {
                if (value instanceof JSONArray) {
                    Class<?> componentType = type.getComponentType();
                    JSONArray array = (JSONArray) value;
                    int length = array.length();
                    Object ret = Array.newInstance(componentType, length);
                    for (int i = 0; i < length; i++) {
                        // JSON null entries become null components.
                        Object jsonComponent = array.isNull(i) ? null : array.opt(i);
                        Object component = jsonToActualTypeObject(null, componentType, jsonComponent);
                        Array.set(ret, i, component);
                    }
                    return ret;
                } else {
                    throw new JsonParseException("Can not parse array with " + value);
                }
            } else if (Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
                return jsonToMapOrCollection(object, type, value);
            } else if (!type.isEnum() && value instanceof JSONObject) {
                // The given instance is reused only when its runtime class equals type exactly;
                // reusing it keeps the values it already holds for keys the JSON lacks.
                if (object == null || !object.getClass().equals(type)) {
                    object = ReflectUtils.newInstanceOf(type);
                }
                if (object == null) {
                    return object;
                }
                JSONObject jo = (JSONObject) value;
                // Declared fields of each class up to but not including Object are visited, so
                // inherited private fields are filled too.
                for (Class<?> cls = type; !Object.class.equals(cls); cls = cls.getSuperclass()) {
                    Field[] fields = cls.getDeclaredFields();
                    for (Field field : fields) {
                        if (skip(field)) {
                            continue;
                        }
                        field.setAccessible(true);
                        // A missing key or a JSON null skips the field and leaves its current
                        // value untouched.
                        Object f = opt(jo, fieldName(field));
                        if (f == null) {
                            continue;
                        }
                        Object fieldObject;
                        Type ft = field.getGenericType();
                        // The field's current value is passed down so an existing collection, map
                        // or nested bean is filled in place; generic fields such as List<Foo> keep
                        // their type arguments through resolveGenericTypeObject.
                        if (ReflectUtils.isParameterizedType(ft)) {
                            ParameterizedType pt = (ParameterizedType) field.getGenericType();
                            fieldObject = resolveGenericTypeObject(field.get(object), pt, f);
                        } else if (ft instanceof Class<?>) {
                            fieldObject = jsonToActualTypeObject(field.get(object), field.getType(), f);
                        } else {
                            throw new JsonParseException("Unsupported type "
                                    + field.getType().getCanonicalName());
                        }
                        field.set(object, fieldObject);
                    }
                }
                return object;
            }
            return null;
        } catch (Exception e) {
            JsonParseException.throwError(e);
            return null;
        }
    }

    /**
     * Turns a leaf JSON value into the requested primitive or wrapper by parsing its string form;
     * e.g. for an int target the JSON string "12" gives 12, while the number 3.0 gives the text
     * "3.0", which Integer.valueOf rejects, so the result is 0. A null value stays null even for
     * primitive targets, and any type not listed receives the string itself.
     */
    public static Object jsonToBaseType(Class<?> type, Object value, Object object) {
        if (value == null) {
            return null;
        }
        String string = value.toString();
        if (int.class.equals(type) || Integer.class.equals(type)) {
            return strToInt(string);
        } else if (long.class.equals(type) || Long.class.equals(type)) {
            return strToLong(string);
        } else if (double.class.equals(type) || Double.class.equals(type)) {
            return strToDouble(string);
        } else if (float.class.equals(type) || Float.class.equals(type)) {
            return strToFloat(string);
        } else if (boolean.class.equals(type) || Boolean.class.equals(type)) {
            return strToBool(string, false);
        }
        return string;
    }

    /**
     * Fills a Map or Collection from a JSONObject or JSONArray using the element types in
     * objectType: a ParameterizedType supplies its arguments directly, while a plain Class gets
     * them from findAcutalTypes. A new instance of the raw class is made only when none is passed
     * in. Without type arguments the instance comes back unfilled, and a shape mismatch, such as a
     * Collection with a JSONObject, also leaves it unchanged.
     */
    @SuppressWarnings("unchecked")
    public static Object jsonToMapOrCollection(Object object, Type objectType, Object value)
            throws Exception {
        Class<?> rawClass = null;
        Type actualTypes[] = null;
        if (objectType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) objectType;
            rawClass = (Class<?>) pt.getRawType();
            actualTypes = pt.getActualTypeArguments();
        } else if (objectType instanceof Class<?>) {
            rawClass = (Class<?>) objectType;
            actualTypes = findAcutalTypes(objectType);
        }
        if (object == null) {
            object = ReflectUtils.newInstanceOf(rawClass);
        }
        if (actualTypes == null || actualTypes.length == 0) {
            return object;
        }
        // The do-while(false) only gives the two branches a break target and never repeats.
        do {
            if (object instanceof Collection<?> && value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // JSON null entries and elements whose conversion gives null are left out, so
                    // the collection can end up shorter than the array.
                    Object jsonCmt = array.isNull(i) ? null : array.opt(i);
                    Collection<Object> collection = (Collection<Object>) object;
                    Object cmt = jsonToObject(null, actualTypes[0], jsonCmt);
                    if (cmt != null) {
                        collection.add(cmt);
                    }
                }
                break;
            } else if (object instanceof Map<?, ?> && value instanceof JSONObject) {
                JSONObject jo = (JSONObject) value;
                Map<Object, Object> map = (Map<Object, Object>) object;
                Type keyType = actualTypes[0];
                Type valueType = actualTypes[1];
                // TODO map中的key可以是复杂类型
                if (!(keyType instanceof Class<?>) || !String.class.equals(keyType)) {
                    throw new JsonException("Complex map key is not supported currently");
                }
                Iterator<?> it = jo.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (key == null) {
                        continue;
                    }
                    // Unlike in collections, a JSON null value is kept here as a null entry under
                    // its key.
                    Object value2Put = opt(jo, key);
                    map.put(key, value2Put == null ? null : jsonToObject(null, valueType, value2Put));
                }
                break;
            }
        } while (false);
        return object;
    }

    /**
     * Sends a generic target to resolveGenericTypeObject and a plain class to
     * jsonToActualTypeObject; type variables, wildcards and generic array types are rejected.
     */
    public static Object jsonToObject(Object object, Type type, Object value) throws JsonParseException {
        if (type instanceof ParameterizedType) {
            return resolveGenericTypeObject(object, (ParameterizedType) type, value);
        } else if (type instanceof Class<?>) {
            return jsonToActualTypeObject(object, (Class<?>) type, value);
        }
        throw new JsonParseException("Unsupported generic type");
    }

    /**
     * org.json's isNull is true both for an absent key and for an explicit JSON null, so callers
     * see a single null for both cases.
     */
    public static Object opt(JSONObject json, String key) {
        return json == null || key == null || json.isNull(key) ? null : json.opt(key);
    }

    /**
     * Accepts only parameterized types whose raw class is a Collection, Map or Iterator type and
     * passes them, with their type arguments, to jsonToMapOrCollection; any other generic type,
     * e.g. a user-defined Box<Foo>, is rejected with JsonParseException.
     */
    public static Object resolveGenericTypeObject(Object object, ParameterizedType pt, Object value)
            throws JsonParseException {
        try {
            Type rawType = pt.getRawType();
            if (!(rawType instanceof Class)) {
                throw new JsonParseException("Can not parse type " + pt
                        + " while the raw type is not a actual type");
            }
            Class<?> rawClass = (Class<?>) rawType;
            if (Collection.class.isAssignableFrom(rawClass) || Map.class.isAssignableFrom(rawClass)
                    || Iterator.class.isAssignableFrom(rawClass)) {
                return jsonToMapOrCollection(object, pt, value);
            }
            throw new JsonParseException("Unsupported generic type");
        } catch (Exception e) {
            JsonParseException.throwError(e);
            return null;
        }
    }

    /**
     * Final, static and transient fields take part in neither reading nor writing.
     */
    public static boolean skip(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)
                || Modifier.isTransient(modifiers);
    }

    /**
     * Boolean.valueOf gives true only for the text true in any letter case; any other text, e.g. 1
     * or yes, gives false.
     */
    public static boolean strToBool(String string, boolean def) {
        boolean ret = def;
        try {
            ret = Boolean.valueOf(string);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Null or unparseable text yields 0.0 instead of an exception; forms such as 1e3 are accepted
     * and give 1000.0.
     */
    public static double strToDouble(String string) {
        double ret = 0.0;
        try {
            ret = Double.valueOf(string);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Null or unparseable text yields 0.0f; text beyond the float range, e.g. 3.5e40, does parse
     * and gives Infinity.
     */
    public static float strToFloat(String string) {
        float ret = 0.0f;
        try {
            ret = Float.valueOf(string);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Null text, text with a fraction or exponent, and text outside the int range, e.g.
     * 3000000000, all fail to parse and give 0.
     */
    public static int strToInt(String string) {
        int ret = 0;
        try {
            ret = Integer.valueOf(string);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Text beyond the long range, e.g. 9223372036854775808, fails to parse and gives 0, like null
     * or unparseable text.
     */
    public static long strToLong(String string) {
        long ret = 0;
        try {
            ret = Long.valueOf(string);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * When toJsonObject yields null, e.g. for a null argument or an empty map, the result is the
     * empty object text {}; a leaf value comes back as its plain toString() text.
     */
    public static String toJson(Object object) {
        try {
            Object val = toJsonObject(object);
            if (val != null) {
                return val.toString();
            }
        } catch (Exception e) {
            JsonEncodeException.throwError(e);
        }
        return "{}";
    }

    /**
     * Recursively converts a value into something org.json can hold: leaf values pass through,
     * collections and arrays become a JSONArray, maps become a JSONObject or an array of pairs,
     * and any other object becomes a JSONObject of its fields. Any exception, including the
     * NullPointerException from a null value, is swallowed and yields null.
     */
    public static Object toJsonObject(Object v) {
        try {
            Class<?> type = v.getClass();
            if (ReflectUtils.isSupportedType(type)) {
                return v;
            } else {
                if (Collection.class.isAssignableFrom(type)) {
                    Object object = new JSONArray();
                    // A null element converts to null and is appended as a null entry.
                    for (Object o : (Collection<?>) v) {
                        ((JSONArray) object).put(toJsonObject(o));
                    }
                    return object;
                } else if (Map.class.isAssignableFrom(type)) {
                    Object object = null;
                    Map<?, ?> map = (Map<?, ?>) v;
                    for (Map.Entry<?, ?> entry : map.entrySet()) {
                        Object fk = entry.getKey();
                        Object fv = entry.getValue();
                        Object jsonKey = toJsonObject(fk);
                        Object jsonValue = toJsonObject(fv);
                        // A key of a supported type becomes a member name through toString; any
                        // other key turns the entry into a two-element [key, value] array, e.g. a
                        // bean key gives [[{...}, value]]. A null key throws here and the whole
                        // map converts to null, and an empty map leaves object null.
                        Class<?> fkType = fk.getClass();
                        if (ReflectUtils.isSupportedType(fkType)) {
                            if (object == null) {
                                object = new JSONObject();
                            }
                            ((JSONObject) object).put(jsonKey.toString(), jsonValue);
                        } else {
                            if (object == null) {
                                object = new JSONArray();
                            }
                            JSONArray basearray = new JSONArray();
                            basearray.put(jsonKey);
                            basearray.put(jsonValue);
                            ((JSONArray) object).put(basearray);
                        }
                    }
                    return object;
                } else if (type.isArray()) {
                    Object object = new JSONArray();
                    int length = Array.getLength(v);
                    for (int i = 0; i < length; i++) {
                        Object obj = Array.get(v, i);
                        ((JSONArray) object).put(toJsonObject(obj));
                    }
                    return object;
                } else {
                    Object object = new JSONObject();
                    // Fields are written subclass first, so a superclass field with the same key
                    // overwrites the subclass value. JSONObject.put with a null value removes the
                    // key, so null fields are left out.
                    for (Class<?> cls = type; !Object.class.equals(cls); cls = cls.getSuperclass()) {
                        Field[] fields = cls.getDeclaredFields();
                        for (Field field : fields) {
                            if (skip(field)) {
                                continue;
                            }
                            field.setAccessible(true);
                            ((JSONObject) object).put(fieldName(field),
                                    toJsonObject(field.get(v)));
                        }
                    }
                    return object;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
