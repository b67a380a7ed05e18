/*
 * Converts between org.json values and plain beans by reflection. objectToJsonObject goes through
 * toJson, which handles scalars, collections, arrays and maps itself and treats anything else as a
 * bean. jsonToBean goes through toBean, which creates the bean and fills each mapped field by
 * passing its JSON value to convert. convert recurses into arrays, collections and maps, and calls
 * toBean again for nested objects. A map from type variables to actual types travels down the
 * recursion so generic fields such as T or List<T> resolve to concrete classes. Both directions
 * share the per-class field list kept in FIELDS.
 */
package cn.syrivo.tickets.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * JSON to bean and back, by field name: every non-static, non-transient field of the bean and its
 * superclasses maps to the JSON key of the same name. Lists, arrays, maps and nested beans
 * (also non-static inner classes) are followed; fields whose value is null are left out of the
 * JSON, and keys missing from the JSON (or null there) leave the field at its default.
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * Builds a bean of the given class from the JSON object; null only when json is null or the
     * class cannot be instantiated.
     */
    public static <T> T jsonToBean(JSONObject json, Class<T> cls) {
        // A null class also gives null.
        if (json == null || cls == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            T bean = (T) toBean(json, cls, null, new HashMap<TypeVariable<?>, Type>());
            return bean;
        } catch (Exception e) {
            // Reached mainly when the class cannot be constructed, for example when it has no
            // no-argument constructor. A field that fails to convert is handled inside toBean and
            // does not end here.
            Log.e(TAG, "jsonToBean " + cls.getName() + ": " + e);
            return null;
        }
    }

    /** The bean's non-null fields as a JSON object (empty for null). */
    public static JSONObject objectToJsonObject(Object object) {
        if (object == null) {
            return new JSONObject();
        }
        if (object instanceof JSONObject) {
            // A JSONObject is returned as the same instance, not copied.
            return (JSONObject) object;
        }
        try {
            Object json = toJson(object);
            // A top-level value that is not a bean, such as a List that becomes a JSONArray or a
            // String, gives an empty object.
            return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
        } catch (JSONException e) {
            Log.e(TAG, "objectToJsonObject " + object.getClass().getName() + ": " + e);
            return new JSONObject();
        }
    }

    // ---------------------------------------------------------------- bean -> JSON

    private static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof JSONObject
                || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Number) {
            // NaN and infinite doubles are written as text, because org.json does not accept
            // non-finite numbers.
            if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
                return value.toString();
            }
            if (value instanceof Float) {
                // keep the decimal text the float was written with (0.1f stays 0.1)
                return Double.valueOf(value.toString());
            }
            return value;
        }
        // Characters and enums go out as their toString() text.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                // Null items become JSONObject.NULL, so array positions are kept.
                array.put(item == null ? JSONObject.NULL : toJson(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++) {
                Object item = Array.get(value, i);
                array.put(item == null ? JSONObject.NULL : toJson(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Entries with a null key or value are skipped. Keys are written with
                // String.valueOf, so an Integer key 5 becomes "5".
                if (entry.getKey() != null && entry.getValue() != null) {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                }
            }
            return object;
        }
        JSONObject object = new JSONObject();
        // Anything else is treated as a bean and gets one key for each mapped field.
        for (Field field : fieldsOf(value.getClass())) {
            try {
                Object fieldValue = field.get(value);
                if (fieldValue != null) {
                    object.put(field.getName(), toJson(fieldValue));
                }
            } catch (IllegalAccessException e) {
                // An unreadable field is logged and left out. The other fields are still written.
                Log.e(TAG, "read " + field + ": " + e);
            }
        }
        return object;
    }

    // ---------------------------------------------------------------- JSON -> bean

    private static Object toBean(JSONObject json, Class<?> cls, Object outer,
                                 Map<TypeVariable<?>, Type> typeArgs) throws Exception {
        // The bean is created before its fields, so it can serve as the outer instance for nested
        // non-static inner beans.
        Object bean = newInstance(cls, outer);
        // Works on a copy, so the bindings this class adds from its superclasses stay out of the
        // caller's map.
        Map<TypeVariable<?>, Type> vars = new HashMap<>(typeArgs);
        collectTypeArgs(cls, vars);
        for (Field field : fieldsOf(cls)) {
            String name = field.getName();
            // Missing or null keys leave the value set by the constructor.
            if (!json.has(name) || json.isNull(name)) {
                continue;
            }
            try {
                Object value = convert(json.get(name), field.getGenericType(), bean, vars);
                // A null result means the value did not fit, so the field keeps its default. This
                // also keeps primitive fields from being set to null.
                if (value != null) {
                    field.set(bean, value);
                }
            } catch (Exception e) {
                // One bad field is logged and skipped, and the remaining fields are still filled.
                Log.w(TAG, "field " + cls.getSimpleName() + "." + name + ": " + e);
            }
        }
        return bean;
    }

    /** Converts a JSON value to the given (generic) type; null when it does not fit. */
    private static Object convert(Object value, Type type, Object outer,
                                  Map<TypeVariable<?>, Type> vars) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // An unbound type variable is treated as Object, so the raw JSON value is kept.
        if (type instanceof TypeVariable) {
            Type resolved = vars.get(type);
            type = resolved != null ? resolved : Object.class;
        }
        // A wildcard becomes its first upper bound. "? extends Item" becomes Item, and "? super
        // Item" becomes Object.
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            type = upper.length > 0 ? upper[0] : Object.class;
        }
        Class<?> raw = rawClass(type);
        // && binds tighter than ||. Object targets take any JSON value unchanged, while JSONObject
        // and JSONArray targets take it only if the kind matches.
        if (raw == Object.class || raw == JSONObject.class && value instanceof JSONObject
                || raw == JSONArray.class && value instanceof JSONArray) {
            return value;
        }
        // Any value becomes text. The number 12 becomes "12", and a JSONObject becomes its JSON
        // text.
        if (raw == String.class || raw == CharSequence.class) {
            return value.toString();
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class
                || raw == Character.class) {
            return toSimple(value, raw);
        }
        // Matches the constant name exactly, with case. An unknown name gives null.
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value.toString())) {
                    return constant;
                }
            }
            return null;
        }
        // A string for any other kind of target that does not start with { or [ gives null.
        if (value instanceof String) {
            // a nested object or list sent as JSON text
            String text = ((String) value).trim();
            if (text.startsWith("{")) {
                value = new JSONObject(text);
            } else if (text.startsWith("[")) {
                value = new JSONArray(text);
            } else {
                return null;
            }
        }
        if (raw.isArray()) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            // A generic array such as List<String>[] keeps its generic component type, so each
            // element is converted with its type arguments.
            Type componentType = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            Class<?> componentRaw = rawClass(componentType);
            // Elements that convert to null are not set. In primitive arrays they stay 0 or false.
            Object result = Array.newInstance(componentRaw, array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), componentType, outer, vars);
                if (item != null) {
                    Array.set(result, i, item);
                }
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            Type itemType = typeArgument(type, 0);
            @SuppressWarnings("unchecked")
            Collection<Object> result = raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
                    ? (SortedSet.class.isAssignableFrom(raw) ? new TreeSet<Object>()
                    : Set.class.isAssignableFrom(raw) ? new LinkedHashSet<Object>() : new ArrayList<Object>())
                    : (Collection<Object>) raw.newInstance();
            for (int i = 0; i < array.length(); i++) {
                // Items that convert to null are still added, so list positions match the JSON
                // array.
                result.add(convert(array.opt(i), itemType, outer, vars));
            }
            return result;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            JSONObject object = (JSONObject) value;
            Type keyType = typeArgument(type, 0);
            Type valueType = typeArgument(type, 1);
            @SuppressWarnings("unchecked")
            Map<Object, Object> result = raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
                    ? new LinkedHashMap<Object, Object>() : (Map<Object, Object>) raw.newInstance();
            // Keys are converted with the key type, so for Map<Integer, String> the key "7"
            // becomes 7 through toSimple.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(convert(key, keyType, outer, vars), convert(object.opt(key), valueType, outer, vars));
            }
            return result;
        }
        // A nested bean binds its own type parameters to the field's type arguments. Arguments
        // that are themselves variables of the enclosing scope are resolved first. Example: in
        // Page<T> a field List<T> inside a bean holding Page<Item> binds T to Item.
        if (value instanceof JSONObject) {
            Map<TypeVariable<?>, Type> nestedVars = new HashMap<>(vars);
            if (type instanceof ParameterizedType) {
                TypeVariable<?>[] params = raw.getTypeParameters();
                Type[] actual = ((ParameterizedType) type).getActualTypeArguments();
                for (int i = 0; i < params.length && i < actual.length; i++) {
                    Type arg = actual[i];
                    if (arg instanceof TypeVariable && vars.containsKey(arg)) {
                        arg = vars.get(arg);
                    }
                    nestedVars.put(params[i], arg);
                }
            }
            // The outer instance is passed on so a nested non-static inner bean can be
            // constructed.
            return toBean((JSONObject) value, raw, outer, nestedVars);
        }
        // Reached when a scalar JSON value meets a bean type, for example a number where an object
        // was expected.
        return null;
    }

    private static Object toSimple(Object value, Class<?> raw) {
        // Numbers are true when their int value is non-zero. Text is true only for "true" in any
        // case or for "1".
        if (raw == boolean.class || raw == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            String text = value.toString().trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        if (raw == char.class || raw == Character.class) {
            String text = value.toString();
            // Takes the first character of the text. Empty text gives null.
            return text.isEmpty() ? null : text.charAt(0);
        }
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof Boolean) {
            number = ((Boolean) value) ? 1 : 0;
        } else {
            String text = value.toString().trim();
            if (text.isEmpty()) {
                return null;
            }
            try {
                // Text with a decimal point or an exponent is parsed as a Double, anything else as
                // a Long. Text that cannot be parsed, such as "12abc", gives null. Example: "3.9"
                // for an int field becomes 3.9 and then 3 through intValue().
                number = text.contains(".") || text.contains("e") || text.contains("E")
                        ? (Number) Double.valueOf(text) : (Number) Long.valueOf(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (raw == int.class || raw == Integer.class) {
            return number.intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return number.longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return number.doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            // Goes through the number's text, so a Double 0.1 becomes 0.1f instead of a value read
            // off the double's binary form.
            return Float.valueOf(number.toString());
        }
        if (raw == short.class || raw == Short.class) {
            return number.shortValue();
        }
        if (raw == byte.class || raw == Byte.class) {
            return number.byteValue();
        }
        if (raw == java.math.BigDecimal.class) {
            return new java.math.BigDecimal(number.toString());
        }
        if (raw == java.math.BigInteger.class) {
            // Goes through longValue(), so a fractional part is dropped.
            return java.math.BigInteger.valueOf(number.longValue());
        }
        // Any other Number target gets the parsed Long, Double or JSON number unchanged.
        return number;
    }

    // ---------------------------------------------------------------- reflection helpers

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /**
     * Builds the list once per class and caches it. The lock lets several threads share the cache,
     * and later calls return the same cached list.
     */
    private static List<Field> fieldsOf(Class<?> cls) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(cls);
            if (fields != null) {
                return fields;
            }
            fields = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                // Stops at platform superclasses, so their fields are never mapped.
                if (c.getName().startsWith("java.") || c.getName().startsWith("android.")) {
                    break;
                }
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Subclasses are scanned first, so a field hides a same-named field further
                    // up. Synthetic fields are skipped, such as the reference a non-static inner
                    // class holds to its outer instance.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || names.contains(field.getName())) {
                        continue;
                    }
                    // Makes private fields readable and writable for both directions.
                    field.setAccessible(true);
                    fields.add(field);
                    names.add(field.getName());
                }
            }
            FIELDS.put(cls, fields);
            return fields;
        }
    }

    private static Object newInstance(Class<?> cls, Object outer) throws Exception {
        Class<?> enclosing = cls.getEnclosingClass();
        // A non-static member class needs an enclosing instance. It uses outer when that has the
        // right type, and otherwise builds a fresh enclosing instance the same way.
        if (enclosing != null && cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())) {
            // non-static inner bean: needs an instance of its enclosing class
            Object owner = outer != null && enclosing.isInstance(outer) ? outer : newInstance(enclosing, null);
            Constructor<?> constructor = cls.getDeclaredConstructor(enclosing);
            constructor.setAccessible(true);
            return constructor.newInstance(owner);
        }
        // Needs a no-argument constructor, of any visibility. Without one, NoSuchMethodException
        // goes up to the caller.
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** Records the type arguments the class gives to its generic superclasses. */
    private static void collectTypeArgs(Class<?> cls, Map<TypeVariable<?>, Type> vars) {
        // Walks up from the bean's class. Example: UserPage extends Page<User> binds Page's T to
        // User. A superclass argument that is a variable already bound lower down is replaced by
        // that binding.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Class<?> superRaw = rawClass(superType);
                TypeVariable<?>[] params = superRaw.getTypeParameters();
                Type[] actual = ((ParameterizedType) superType).getActualTypeArguments();
                for (int i = 0; i < params.length && i < actual.length; i++) {
                    Type arg = actual[i];
                    if (arg instanceof TypeVariable && vars.containsKey(arg)) {
                        arg = vars.get(arg);
                    }
                    vars.put(params[i], arg);
                }
            }
        }
    }

    /**
     * A missing index falls back to the last argument. A raw or non-parameterized type gives
     * Object, so a raw List gets its items unconverted.
     */
    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
            if (args.length > 0) {
                return args[args.length - 1];
            }
        }
        return Object.class;
    }

    /**
     * Reduces a type to its class. A type variable, or anything else not handled here, becomes
     * Object.
     */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
            // Creates an empty array only to obtain the array class for the component, for example
            // the class of String[] for String.
            return Array.newInstance(component, 0).getClass();
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return upper.length > 0 ? rawClass(upper[0]) : Object.class;
        }
        return Object.class;
    }
}
