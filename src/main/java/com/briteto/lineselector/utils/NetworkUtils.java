/*
 * Declares a public class in the utils package with no fields or methods.
 */
package com.briteto.lineselector.utils;

public class NetworkUtils {
}
