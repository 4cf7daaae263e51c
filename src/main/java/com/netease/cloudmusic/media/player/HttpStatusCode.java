/*
 * Collects the HTTP response status values the player compares against, plus four base numbers
 * outside the standard 100–599 status range.
 */
package com.netease.cloudmusic.media.player;

public abstract class HttpStatusCode {
    public final static int HTTP_RESPONSE_OK = 200;
    public final static int HTTP_RESPONSE_RETURN= 206;
    public final static int HTTP_MOVED_PERMANENTLY = 301;
    public final static int HTTP_MOVE_TEMORARILY = 302;
    public final static int HTTP_SEE_OTHER = 303;
    public final static int HTTP_TEMORARY_REDIRET = 307;
    public final static int HTTP_ERROR_REQUEST = 400;
    public final static int HTTP_PAYMENT_REQUEST = 402;
    public final static int HTTP_UNAUTHORIZED_REQUEST = 401;
    public final static int HTTP_FORBIDDEN_REQUEST = 403;
    public final static int HTTP__REQUEST_NOTFOUND = 404;
    /**
     * These bases (600, 1000, 1300, 2000) cannot collide with the real status codes above, which
     * all fall between 200 and 404.
     */
    public final static int REQUEST_ERROR_BASE = 1000;
    public final static int CONNECT_ERROR_BASE = 600;
    public final static int RESPONSE_ERROR_BASE = 1300;
    public final static int DNS_ERROR_BASE = 2000;
}
