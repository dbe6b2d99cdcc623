/*
 * Holds one public, writable, process-wide debug switch, off by default.
 */
package core;

public class ThinkMailAppConstant {
    public static boolean DEBUG = false;
}
