/*
 * Gives two orientation codes as ints: landscape is 1 and portrait is 2.
 */
package com.solvolix.deep19196.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class ScreenType {
    public ScreenType() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static int SCREEN_LAND = 1;    //水平方向
    public static int SCREEN_PORT = 2;    //垂直方向
}
