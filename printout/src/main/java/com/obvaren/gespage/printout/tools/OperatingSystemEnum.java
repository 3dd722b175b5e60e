/*
 * Fixed set of three operating system values.
 */
package com.obvaren.gespage.printout.tools;

public enum  OperatingSystemEnum {
    WINDOWS,
    LINUX,
    MAC
}
