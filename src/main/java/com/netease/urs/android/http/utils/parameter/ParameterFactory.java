package com.netease.urs.android.http.utils.parameter;

import java.lang.reflect.Field;

/**
 * This is consulted before the null-value check, so it can also emit pairs for null fields.
 */
public interface ParameterFactory {
    /**
     * 如果需要自行处理此参数，则返回处理后的参数值，而非 null
     * @param field 字段的反射
     * @param name  字段的名字
     * @param value 字段的值
     * @return 如果需要自行处理，则直接返回其值，否则外部会自动处理此参数。返回空字符串 "" 与 null 含义不同，且前者表示自行处理此参数
     */
    public String work(Field field, String name, Object value);
}
