/*
 * Checked exception APICryptor throws on any native failure; it carries no data.
 */
package com.netease.cloudmusic.crypto.caesar;

public class APICryptorException extends Exception {
}
