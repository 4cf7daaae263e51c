/*
 * Returns the map's value for a key, computing and storing it when absent; API 24 and up use
 * computeIfAbsent, and older versions use the get-then-put below.
 */
package d.g.b.a.util;

import android.os.Build;

import d.g.b.a.function.Transformer;

import java.util.Map;
import java.util.function.Function;

/**
 * Description: Map 的帮助类
 */
public final class MapUtils {
    public static <K,V> V getOrCompute(Map<K,V> map, K key, final Transformer<? super K,? extends V> calculator) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return map.computeIfAbsent(key, new Function<K, V>() {
                @Override
                public V apply(K k) {
                    return calculator.transform(k);
                }
            });
        }

        // A null calculator throws here even when the key is already present.
        ObjectUtils.checkNotNull(calculator);

        V oldValue = map.get(key);
        if(null != oldValue) {
            return oldValue;
        }

        V newValue = calculator.transform(key);
        // Null results are not stored, so the next call computes again.
        if(newValue != null) {
            map.put(key, newValue);
        }
        return newValue;
    }
}
