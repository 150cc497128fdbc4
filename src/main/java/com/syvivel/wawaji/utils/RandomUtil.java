/*
 * Returns random integers within an inclusive range from one shared Random.
 */
package com.syvivel.wawaji.utils;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtil {
    private static Random sRandom;

    static {
        sRandom = new Random();
    }

    /**
     * 获取min到max之间的数字, 例如，min = 5, max=10, 会从 5,6,7,8,9,10 中随机抽取一个数字
     */
    public static int getRandom(int min, int max) {
        if(max < min) {
            throw new RuntimeException("随机数范围不对");
        }
        // The +1 makes max reachable: min 3, max 3 gives nextInt(1), always 3.
        return min + sRandom.nextInt(max - min + 1);
    }
}
