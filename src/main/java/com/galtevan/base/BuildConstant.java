/*
 * Sets buildEnv once in a static block; since "online".equals("online") is true, the first branch
 * wins and buildEnv is 0.
 */
package com.galtevan.base;

public class BuildConstant {
    private BuildConstant() {}

    /**
     * 构建环境
     * 0 线上正式环境 online
     * 1 开发环境 dev
     * 2 测试环境 227
     */
    public static int buildEnv;

    static {
        if ("online".equals("online")) {
            buildEnv = 0;
        } else if ("dev".equals("online")) {
            buildEnv = 1;
        } else if ("227".equals("online")) {
            buildEnv = 2;
        } else {
            buildEnv = 0;
        }
    }
}
