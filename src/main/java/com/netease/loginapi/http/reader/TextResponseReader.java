/*
 * Parses a line-oriented text response into a URSTextResponse subclass, or returns it raw as a
 * String. The body is split on newlines and blank lines are dropped. Leading all-digit lines are
 * joined into the numeric code, and the remaining lines supply a description, a message and
 * key=value fields named cnMsg, url and btn. Parsing and construction errors are raised in a first
 * block. A second block then compares the code with the builder's accepted codes, attaching config
 * and calling onResponseDecoded on success, or throwing a business URSException with error info
 * otherwise.
 */
package com.netease.loginapi.http.reader;

import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSErrorInfo;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>读取Text数据</p>
 */

public class TextResponseReader implements ResponseReader {

    public static final Class READER_CLASS = TextResponseReader.class;

    public static final String LINE_SEPARATOR = "\n";

    @Override
    public Object read(URSHttp.HttpCommsBuilder<?, ?> builder, HttpResponse response) throws URSException {
        if (builder == null) {
            throw URSException.ofRuntime(-1, "用于解析的Comms Reader为空");
        }
        //首先将服务器的响应体读入
        String responseString;
        //现将相应的服务器数据转换成行对象
        String[] lines;
        //其次解析返回的数据
        int code;
        String msg;
        String description;
        //解析行中key-value数据
        Map<String, String> poolMap;
        //构造出结果对象
        URSTextResponse resultHolder = null;
        try {
            responseString = response.getResponseAsString("utf-8");
            if (TextUtils.isEmpty(responseString)) {
                // READER_CLASS is concatenated through Class.toString, so the message starts with
                // "class " followed by the full class name.
                throw URSException.ofIO(1022, READER_CLASS + "The response is empty");
            }
            // When no result class is set, URSTextResponse is requested through want, and the
            // class is read again below so that default takes effect.
            Class<?> resultClass = builder.getResultClass();
            if (resultClass == null) {
                //默认构造成URSTextResponse
                builder.want(URSTextResponse.class);
            }

            //结果类型为String时，直接返回响应字符串
            Class<?> wantClass = builder.getResultClass();

            // String is final, so this holds only when String itself is wanted; the raw body then
            // returns before any line parsing.
            if (String.class.isAssignableFrom(wantClass)) {
                return responseString;
            }
            lines = responseString.split(LINE_SEPARATOR);
            lines = filterBlankLines(lines);
            if (lines.length == 0) {
                throw URSException.ofIO(1023, "文本响应信息错误[ " + responseString + " ]");
            }
            // Example: the body "4\n01\nerror text\nresult=bad\ncnMsg=x" has 4 and 01 as code
            // lines, so headCodeLine is 2 and code is 401.
            int headCodeLine;
            try {
                //解析出开头的code
                int[] _codes = parseLeadingCode(lines);
                //code所占的行数，后续数据从这里开始解析
                headCodeLine = _codes[0];
                //code的数值
                code = _codes[1];
            } catch (NumberFormatException e) {
                // Reached when the first line is not all digits, since an empty digit string fails
                // Integer.valueOf, or when the joined digits exceed int range.
                throw URSException.ofIO(1023, "无法从文本响应信息中解析code[ " + responseString + " ]");
            }
            poolMap = new HashMap<String, String>();
            //从下面开始解析数据
            if (lines.length > headCodeLine) {
                msg = null;
                // The first line after the code lines is kept as the description, even if it also
                // holds a key=value pair.
                description = lines[headCodeLine];
                //跳过code所在的行，从后往前迭代
                for (int i = lines.length - 1; i >= headCodeLine && i >= 0; i--) {
                    final String line = lines[i];
                    final Map<String, String> pairs = parseKeyValue(line);
                    if (!pairs.containsKey("cnMsg") && !pairs.containsKey("url") && !pairs.containsKey("btn")) {
                        if (TextUtils.isEmpty(msg) || pairs.containsKey("result")) {
                            msg = line;
                        }
                    }
                    //靠前的行覆盖靠后的相同字段
                    poolMap.putAll(pairs);
                }
            } else {
                // With only code lines, both message and description stay null.
                msg = null;
                description = null;
            }
            if (URSTextResponse.class.isAssignableFrom(wantClass)) {
                try {
                    // newInstance needs an accessible no-argument constructor; any failure here or
                    // in the setters becomes a runtime URSException.
                    resultHolder = (URSTextResponse) wantClass.newInstance();
                    resultHolder.setCode(code);
                    resultHolder.setMessage(msg);
                    resultHolder.setDescription(description);
                    resultHolder.setCnMsg(poolMap.get("cnMsg"));
                    resultHolder.setUrl(poolMap.get("url"));
                    resultHolder.setBtn(poolMap.get("btn"));
                }
                catch (Exception e) {

                    URSException e1 = URSException.ofRuntime(-1, READER_CLASS + ":无法构造" + wantClass.getCanonicalName());
                    // resultHolder may still be null or only partly filled when the error info is
                    // built.
                    e1.setUrsErrorInfo(URSErrorInfo.createURSErrorInfo(resultHolder));
                    throw e1;
                }
            } else {
                URSException e1 = URSException.ofRuntime(-1, READER_CLASS + ":不支持的构造类型" + wantClass.getCanonicalName());
                e1.setUrsErrorInfo(URSErrorInfo.createURSErrorInfo(null));
                throw e1;
            }
        } catch (Exception e) {
            URSException.throwError(e);
            return null;//为了让编译器构建正常    不会执行到这里
        }

        // resultHolder is non-null here, because the first block either built it or left the
        // method.
        try {
            if (Commons.inArray(resultHolder.getCode(), builder.getAcceptCode())) {

                // As in the JSON reader, the config is only set when an API builder is present.
                if (builder.getURSAPIBuilder() != null) {
                    resultHolder.setConfig(builder.getURSAPIBuilder().getConfig());
                }
                resultHolder.onResponseDecoded();
                return resultHolder;
            } else {
                // The exception message prefers the description and falls back to msg when the
                // description is empty.
                URSException e1 = URSException.ofBusiness(code, TextUtils.isEmpty(description) ? msg : description, response.getAllHeaders());
                e1.setUrsErrorInfo(URSErrorInfo.createURSErrorInfo(resultHolder));
                throw e1;
            }
        } catch (Exception e) {
            URSException.throwError(e);
            return null;
        }

    }

    /**
     * Always returns null; no business error is extracted from the raw response.
     */
    @Override
    public Object findBizError(HttpResponse response) throws URSException {
        return null;
    }

    /**
     * 过滤掉只有空白字符的行
     */
    private String[] filterBlankLines(String[] sources) {
        // A null input maps to an empty array, which the caller rejects as error 1023.
        if (sources == null) {
            return new String[0];
        }
        List<String> filtered = new ArrayList<String>(sources.length);
        for (String line : sources) {
            if (line.trim().length() == 0) {
                // 空行过滤
            } else {
                filtered.add(line);
            }
        }
        // When no line was removed, the input array itself is returned without copying.
        if (filtered.size() == sources.length) {
            return sources;
        } else {
            String[] a = new String[filtered.size()];
            return filtered.toArray(a);
        }

    }

    /**
     * 解析开头的code
     *
     * @return 长度为2的数组,第一个元素表示解析到的code行数，第二个元素为各行数字拼接后的code数值
     */
    private int[] parseLeadingCode(String[] lines) throws NumberFormatException {
        StringBuilder codes = new StringBuilder();
        Pattern pattern = Pattern.compile("\\d+");
        int lineIndex = 0;
        //解析出开头几行中code的数据
        for (String line : lines) {
            line = line.trim();
            //code是由数字组成，以此来判断code行
            final Matcher matcher = pattern.matcher(line);
            // matches requires the whole trimmed line to be digits; scanning stops at the first
            // line that is not, and lineIndex counts the code lines.
            if (matcher.matches()) {
                codes.append(line);
                lineIndex++;
            } else {
                //必须都是数字才是code组
                break;
            }
        }
        //code 是0开头，可能导致解析的code数错误，造成和服务器状态码的不一致
        int code = Integer.valueOf(codes.toString());
        int[] result = {lineIndex, code};
        return result;
    }

    /**
     * 解析<code>cnMsg=xxxx</code>为key-value对 <br/>
     * <b>注意：</b>必须包含=，否则忽略该行<br/>
     * 如<code>xxxxx<br/>
     * cnMsg=value<br/>
     * url=<br/>
     * xmm<br/>
     * </code>将被解析为<br/>
     * <ul>
     * <li>cnMsg=value</li>
     * <li>url=</li>
     * </ul>
     */
    public Map<String, String> parseKeyValue(String line) {
        if (TextUtils.isEmpty(line)) {
            return new HashMap<String, String>();
        }
        Map<String, String> poolMap = new HashMap<String, String>();
        String key = null;
        String value = null;
        // Only the first '=' splits the line: a=b=c gives key a and value b=c, =x gives an empty
        // key, and a line without '=' yields an empty map.
        int keyEndIndex = line.indexOf("=");
        if (keyEndIndex >= 0) {
            if (keyEndIndex == 0) {
                key = "";
            } else {
                key = line.substring(0, keyEndIndex);
            }
            value = line.substring(keyEndIndex + 1);
        } else {
            return poolMap;
        }
        if (value != null) {
            poolMap.put(key, value);
        }
        return poolMap;
    }

}
