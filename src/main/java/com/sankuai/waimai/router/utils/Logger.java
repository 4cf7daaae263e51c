/*
 * Declares an empty Logger class with no fields or methods.
 */
package com.sankuai.waimai.router.utils;

public class Logger {
}
