/*
 * Declares a request type with no fields or methods of its own.
 */
package com.netease.loginapi.library.vo;

public class EmptyRequest {
}
