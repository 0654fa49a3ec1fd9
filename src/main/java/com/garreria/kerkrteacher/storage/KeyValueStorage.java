/*
 * Stores Boolean, Float, Integer, Long and String values in one private SharedPreferences file,
 * and keeps an in-memory copy of values read or written through enum keys. The enum-keyed getters
 * look up a per-enum-class SparseArray by ordinal. On a miss they take the constant's
 * DefaultValue, check its type, replace it with the stored value if the preference exists, and
 * cache the result. The enum-keyed putters update that cache and then commit under the enum's
 * simple class name joined to the constant name, while the string-keyed methods go straight to the
 * preferences. A constructor call must come before any other call, because the preferences handle
 * is static.
 */
package com.garreria.kerkrteacher.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * SharedPreferences包装类。不适合存储大量数据；默认value为
 * 0或null。可以通过@see:{@link com.garreria.kerkrteacher.storage.KeyValueStorage.DefaultValue}
 * 的实现进行自定义默认值。
 * <p/>
 * 内部的数据结构是Map<Class,SparseArray<Object>>. 所以最好把相同类的
 * key定义在一个enum中。
 * <p/>
 * key没有限制，但是value只能是下列中的一种数据类型：{@link Boolean},{@link Float},
 * {@link Integer},{@link Long},{@link String}
 * <p/>
 * 如果想要定义默认值，必须使用@see:{@link com.garreria.kerkrteacher.storage.KeyValueStorage.DefaultValue}
 */
public class KeyValueStorage {

    /**
     * Shared by every instance; it is set by the first constructor call and reused afterwards.
     */
    private static SharedPreferences preferences;
    /**
     * Maps an enum declaring class to its ordinal-to-value array; it lives only in memory, so each
     * process starts with it empty.
     */
    private static Map<Class, SparseArray<Object>> cache = new LinkedHashMap<Class, SparseArray<Object>>();

    public KeyValueStorage(@NonNull Context context) {
        assert context != null;
        // Only the first instance's context opens the file; later instances keep the existing
        // handle, whatever context they pass.
        if (preferences == null) {
            // This assigns the static field.
            this.preferences = context.getSharedPreferences("key_value_storage", Context.MODE_PRIVATE);
        }
    }

    /**
     * Creates and registers an empty array the first time a class is seen, so callers always get a
     * non-null array to put into.
     */
    @NonNull
    private SparseArray<Object> getCache(@NonNull Class aClass) {
        SparseArray<Object> mapForClass = cache.get(aClass);
        if (mapForClass == null) {
            mapForClass = new SparseArray<>();
            cache.put(aClass, mapForClass);
        }
        return mapForClass;
    }

    public void putBoolean(@NonNull String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes to disk synchronously before it returns.
        editor.commit();
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        boolean value = defaultValue;
        // The caller's default comes back unchanged whenever this raw key was never written.
        if (preferences.contains(key)) {
            value = preferences.getBoolean(key, defaultValue);
        }
        return value;
    }

    /**
     * Example: PrefKey.USER_ID becomes "PrefKeyUSER_ID", so renaming the enum or a constant
     * changes the key and earlier stored values are no longer found.
     */
    @NonNull
    private <T extends Enum<T>> String getKey(@NonNull T enumImpl) {
        return enumImpl.getDeclaringClass().getSimpleName() + enumImpl.name();
    }

    /**
     * The checks run in order: declared class present, value's runtime class equal to it, then
     * declared class equal to the getter's type. A null value skips the last two checks and is
     * returned so the caller keeps its own zero or null. Example: PrefKey.IS_FIRST_SETUP holds
     * Integer 0 with Integer.class, so getInt passes but getLong throws at the third check.
     * enumImpl must implement DefaultValue or the cast throws ClassCastException.
     */
    @Nullable
    private Object validateDefault(@NonNull Object enumImpl, @NonNull Class requireType) {
        DefaultValue key = (DefaultValue) enumImpl;
        Object result = key.getDefaultValue();
        Class aClass = key.getDefaultClass();
        if (aClass == null) {
            throw new IllegalArgumentException("the keyValueStorage default class can not be null");
        } else if (result != null && aClass != result.getClass()) {
            throw new IllegalArgumentException("the default value is not the default type's instance");
        } else if (result != null && aClass != requireType) {
            throw new IllegalArgumentException("the default type is not the "+ requireType.getSimpleName()+" type");

        }
        return result;
    }

    @NonNull
    public <T extends Enum<T>> Long getLong(@NonNull T enumImpl) {
        // Rejects enums without DefaultValue before validateDefault casts them.
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }

        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        Object result = cache.get(enumImpl.ordinal());
        // A miss, including a cached null, builds the value in layers: built-in 0, then the enum's
        // default, then the stored value if present.
        if (result == null) {
            Long defVal = 0l;
            if (validateDefault(enumImpl, Long.class) != null) {
                defVal = (Long) validateDefault(enumImpl, Long.class);
            }
            //获取Key的名字PrefKey，因为PrefKey是枚举类
            String key = getKey(enumImpl);
            if (preferences.contains(key)) {
                defVal = preferences.getLong(key, defVal);
            }
            // Later reads skip SharedPreferences; only the put methods change this slot
            // afterwards.
            cache.put(enumImpl.ordinal(), defVal);
            result = defVal;
        }
        // The cast expects a Long in the slot, so a key read here should be written only with
        // putLong.
        return (Long) result;
    }

    public synchronized <T extends Enum<T>> void putLong(@NonNull T enumImpl, long value) {
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }
        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        // Autoboxing stores a Long, matching the cast in getLong.
        cache.put(enumImpl.ordinal(), value);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(getKey(enumImpl), value);
        editor.commit();
    }

    @NonNull
    public <T extends Enum<T>> int getInt(@NonNull T enumImpl) {
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }

        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        Object result = cache.get(enumImpl.ordinal());
        if (result == null) {
            int defVal = 0;
            if (validateDefault(enumImpl, Integer.class) != null) {
                // The cast unboxes an Integer; validateDefault has already checked that the
                // default is one.
                defVal = (int) validateDefault(enumImpl, Integer.class);
            }
            //获取Key的名字PrefKey，因为PrefKey是枚举类
            String key = getKey(enumImpl);
            if (preferences.contains(key)) {
                defVal = preferences.getInt(key, defVal);
            }
            cache.put(enumImpl.ordinal(), defVal);
            result = defVal;
        }
        // As in getLong, the slot must hold an Integer, so write such keys only with putInt.
        return (int) result;
    }

    public synchronized <T extends Enum<T>> void putInt(@NonNull T enumImpl, int value) {
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }
        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        cache.put(enumImpl.ordinal(), value);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(getKey(enumImpl), value);
        editor.commit();
    }

    @Nullable
    public <T extends Enum<T>> String getString(@NonNull T enumImpl) {
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }

        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        Object result = cache.get(enumImpl.ordinal());
        if (result == null) {
            // Unlike the numeric getters, the built-in default is null, so the result is null when
            // neither the enum nor the file gives a value.
            String defVal = null;
            //这里的默认值应该是用户在定义枚举实现类的时候赋予的默认值的类型肯定是String
            if (validateDefault(enumImpl, String.class) != null) {
                //所以在调用的时候默认值是必须要转换成String
                defVal = (String) validateDefault(enumImpl, String.class);
            }
            //获取Key的名字PrefKey，因为PrefKey是枚举类
            String key = getKey(enumImpl);
            if (preferences.contains(key)) {
                defVal = preferences.getString(key, defVal);
            }
            // A cached null makes the slot look empty, so such a key is looked up again on every
            // call.
            cache.put(enumImpl.ordinal(), defVal);
            result = defVal;
        }
        return (String) result;
    }

    /**
     * Raw key with no enum-name prefix and no caching.
     */
    public String getString(@NonNull String key, String defaultValue) {

        String value = defaultValue;
        if (preferences.contains(key)){
            value = preferences.getString(key,defaultValue);
        }
        return value;
    }


    public synchronized <T extends Enum<T>> void putString(@NonNull T enumImpl, @NonNull String value) {
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }

        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        cache.put(enumImpl.ordinal(), value);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getKey(enumImpl), value);
        editor.commit();
    }

    /**
     * Raw-key write; no cache slot is touched.
     */
    public synchronized void putString(@NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Nullable
    public <T extends Enum<T>> Boolean getBoolean(@NonNull T enumImpl) {
        // The DefaultValue cast happens inside validateDefault, which throws ClassCastException
        // for an enum that does not implement it.
        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        Object result = cache.get(enumImpl.ordinal());
        if (result == null) {
            // The built-in default is null rather than false, so the result may be null.
            Boolean defVal = null;
            if (validateDefault(enumImpl, Boolean.class) != null) {
                defVal = (Boolean) validateDefault(enumImpl, Boolean.class);
            }
            String key = getKey(enumImpl);
            if (preferences.contains(key)) {
                defVal = preferences.getBoolean(key, defVal);
            }
            cache.put(enumImpl.ordinal(), defVal);
            result = defVal;
        }
        return (Boolean) result;
    }

    public <T extends Enum<T>> void putBoolean(@NonNull T enumImpl, @NonNull Boolean value) {
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }

        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        cache.put(enumImpl.ordinal(), value);
        SharedPreferences.Editor editor = preferences.edit();
        // The Boolean is unboxed for the editor, which is why value must be non-null.
        editor.putBoolean(getKey(enumImpl), value);
        editor.commit();
    }

    @NonNull
    public <T extends Enum<T>> float getFloat(@NonNull T enumImpl) {
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }

        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        Object result = cache.get(enumImpl.ordinal());
        if (result == null) {
            float defVal = 0;
            if (validateDefault(enumImpl, Float.class) != null) {
                // The cast unboxes a Float; a Double default would already have failed the
                // runtime-class check in validateDefault.
                defVal = (float) validateDefault(enumImpl, Float.class);
            }
            //获取Key的名字PrefKey，因为PrefKey是枚举类
            String key = getKey(enumImpl);
            if (preferences.contains(key)) {
                defVal = preferences.getFloat(key, defVal);
            }
            cache.put(enumImpl.ordinal(), defVal);
            result = defVal;
        }
        return (float) result;
    }

    public <T extends Enum<T>> void putFloat(@NonNull T enumImpl, @NonNull Float value) {
        if (!(enumImpl instanceof DefaultValue)) {
            throw new IllegalArgumentException("the parameters must be a enum implements the defaultValueInterface");
        }

        SparseArray<Object> cache = getCache(enumImpl.getDeclaringClass());
        cache.put(enumImpl.ordinal(), value);
        SharedPreferences.Editor editor = preferences.edit();
        // The Float is unboxed for the editor, so value must be non-null.
        editor.putFloat(getKey(enumImpl), value);
        editor.commit();
    }

    /**
     * Implemented by key enums: getDefaultValue gives the fallback, which may be null, and
     * getDefaultClass gives the exact boxed class that value must have and that the matching
     * getter must ask for.
     */
    public interface DefaultValue {

        public Object getDefaultValue();

        public Class getDefaultClass();
    }

}
