/*
 * Declares an empty class with no fields or methods.
 */
package com.privalio.box.encry.aes;

public class CryptUtil {
}
