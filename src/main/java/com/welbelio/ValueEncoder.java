package com.welbelio;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * 值类型编码器
 */
public final class ValueEncoder extends Table {

    /**
     * 编码一个含byte值和int值的对象
     *
     * @param builder 编码流
     * @param field   写入第0个字段的byte值
     * @param value   写入第1个字段的int值
     */
    public static int encodeByteAndInt(FlatBufferBuilder builder, byte field, int value) {
        // The table has two field slots: the byte goes in slot 0 and the int in slot 1, even
        // though the int is added first.
        builder.startTable(2);
        builder.addInt(1, value, 0);
        builder.addByte(0, field, 0);
        return builder.endTable();
    }

    /**
     * 编码一个byte数组
     *
     * @param builder 编码流
     * @param value   值
     */
    public static int encodeByteArray(FlatBufferBuilder builder, byte[] value) {
        // A null array throws here. An empty array skips the loop and still yields an ended, empty
        // vector.
        int len = value.length;
        builder.startVector(1, len, 1);
        // 倒序写入
        for (int i = len - 1; i >= 0; i--) {
            builder.putByte(value[i]);
        }
        return builder.endVector();
    }
}
