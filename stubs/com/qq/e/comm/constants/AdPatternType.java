// Stand-in for the GDT ad SDK's native ad layouts (com.qq.e.comm.constants.AdPatternType).
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
    public static final int NATIVE_3IMAGE = 3;
}
