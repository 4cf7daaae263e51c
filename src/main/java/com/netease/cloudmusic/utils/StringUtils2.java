/*
 * Null-tolerant string helpers: blank and empty tests, joining with a separator, and lenient long
 * parsing.
 */
package com.netease.cloudmusic.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils2 {

    public static final char[] ellipsisChars = new char[]{'…'};

    public static final String ellipsis = new String(ellipsisChars);

    /**
     * Null, empty or all-whitespace text counts as blank, judged by Character.isWhitespace.
     * Example: "  \t" is blank, while isEmpty treats it as not empty.
     */
    public static boolean isBlank(CharSequence sequence){
        int len=sequence==null?0:sequence.length();
        if(len==0){
            return true;
        }
        for(int i=0;i<len;i++){
            if(!Character.isWhitespace(sequence.charAt(i))){
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String text){
        return text == null || text.length() == 0;
    }

    public static boolean isNotBlank(String text){
        return !isBlank(text);
    }

    public static boolean isNotEmpty(String text){
        return !isEmpty(text);
    }

    public static String join(Collection collection,String separator){
        if (collection == null) {
            return null;
        }
        return join(collection.iterator(), separator);
    }


    /**
     * A null iterator gives null and no elements give "". Null elements add nothing but keep their
     * separators, and a null separator joins with nothing between. Example: [a, null, b] with ","
     * gives "a,,b".
     */
    public static String join(Iterator iterator,String separator){
        if (iterator == null) {
            return null;
        }
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return first == null? "" : first.toString();
        }
        final StringBuffer buf = new StringBuffer(256);
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    /**
     * Null, empty, non-numeric or out-of-range text all give 0. Example: "12a" and
     * "9223372036854775808" both give 0. The result is boxed as a Long.
     */
    public static Long parseLongOrZero(String src) {
        if (TextUtils.isEmpty(src)) {
            return 0L;
        } else {
            long result = 0L;
            try {
                result = Long.parseLong(src);
            } catch (Exception e) {
                result = 0L;
            }

            return result;
        }
    }
}
