/*
 * String keys whose values equal their constant names, shared so that code storing and reading a
 * value uses identical text.
 */
package com.elbelio.hscs.focus.rip.fw.base;

/**
 * No constructor since only constants.
 *
 */

public class RequestKeys {

    public static final String USER_SESSION = "USER_SESSION";
    public static final String VIRTUALSTORAGE_LOGIN_RESULT = "VIRTUALSTORAGE_LOGIN_RESULT";
    public static final String REQUEST_ID = "REQUEST_ID";
}
