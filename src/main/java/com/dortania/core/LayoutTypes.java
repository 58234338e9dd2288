/*
 * Two public int constants: a default state of 0 and a count of 3.
 */
package com.dortania.core;

public class LayoutTypes {

    public static final int STATE_DEFAULT = 0x00000000;
    public static final int STATE_COUNT = 0x00000003;
}
