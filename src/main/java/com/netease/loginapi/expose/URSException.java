/*
 * A runtime exception carrying a type flag (IO, business or runtime), a code, and optionally
 * response headers and server error info. The factory methods build each type. from() keeps an
 * existing URSException and wraps anything else as an IO error, taking the code from
 * HttpException's classification. getExposedErrorResponse is what URSAPIBuilder passes to the
 * caller's error callback.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.expose.vo.URSErrorInfo;
import com.netease.loginapi.http.HttpException;
import com.netease.urs.android.http.Header;

import java.util.List;

/**
 * SDK错误: 类型(网络/IO, 业务, 运行时), 错误码, 信息, 以及服务器给出的错误详情
 */
public class URSException extends RuntimeException {
    public static final long serialVersionUID = 5185389391466451467L;

    /** 网络、数据解析等IO错误 */
    public static final int IO_EXCEPTION = 0x01;
    /** 服务器返回的业务错误 */
    public static final int BISUNESS_EXCEPTION = 0x02;
    /** SDK运行时错误(参数, 状态) */
    public static final int RUNTIME_EXCEPTION = 0x04;

    private final int type;
    private final int code;
    /**
     * Set only by ofBusiness with headers, or copied by the copy constructor.
     */
    private List<Header> headers;
    private URSErrorInfo ursErrorInfo;
    /**
     * Overrides ursErrorInfo in getExposedErrorResponse when non-null.
     */
    private URSErrorInfo exposedErrorResponse;

    public URSException(int type, int code, String message) {
        super(message);
        this.type = type;
        this.code = code;
    }

    public URSException(int type, int code, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.code = code;
    }

    /** 复制另一个错误(子类附加信息用) */
    public URSException(URSException other) {
        // The original becomes the cause, and the headers list and error info objects are shared
        // by reference, not copied.
        super(other.getMessage(), other);
        this.type = other.type;
        this.code = other.code;
        this.headers = other.headers;
        this.ursErrorInfo = other.ursErrorInfo;
        this.exposedErrorResponse = other.exposedErrorResponse;
    }

    public static URSException ofIO(int code, String message) {
        return new URSException(IO_EXCEPTION, code, message);
    }

    public static URSException ofRuntime(int code, String message) {
        return new URSException(RUNTIME_EXCEPTION, code, message);
    }

    public static URSException ofBisuness(int code, String message) {
        return new URSException(BISUNESS_EXCEPTION, code, message);
    }

    public static URSException ofBusiness(int code, String message, List<Header> headers) {
        URSException e = ofBisuness(code, message);
        e.headers = headers;
        return e;
    }

    /** 其他异常按 {@link HttpException} 的分类转为IO错误, URSException原样返回 */
    public static URSException from(Throwable e) {
        // Returned unchanged so its type and code survive. A business error thrown during a read
        // therefore stays a business error.
        if (e instanceof URSException) {
            return (URSException) e;
        }
        HttpException he = HttpException.of(e);
        // The message comes from the original throwable and the code from HttpException.of. The
        // type is always IO.
        return new URSException(IO_EXCEPTION, he.getCode(), e.getMessage(), e);
    }

    public static void throwError(Throwable e) throws URSException {
        // Always throws. The method has no normal return.
        throw from(e);
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public URSErrorInfo getUrsErrorInfo() {
        return ursErrorInfo;
    }

    public void setUrsErrorInfo(URSErrorInfo ursErrorInfo) {
        this.ursErrorInfo = ursErrorInfo;
    }

    /** 交给调用方的错误数据; 未设置时为服务器的错误详情 */
    public URSErrorInfo getExposedErrorResponse() {
        // Falls back to the server error info. The result is null when neither is set.
        return exposedErrorResponse != null ? exposedErrorResponse : ursErrorInfo;
    }

    public void setExposedErrorResponse(URSErrorInfo exposedErrorResponse) {
        this.exposedErrorResponse = exposedErrorResponse;
    }

    @Override
    public String toString() {
        return "URSException[type=" + type + ", code=" + code + "]:" + getMessage();
    }
}
