/*
 * Builds string ids from the current millisecond time followed by random digits.
 */
package com.prirozo.util;

import java.util.Random;

public class IdGenerator {

    public static String generateId() {
        return generateIdWithPrefix(-1);
    }

    /**
     * A negative prefix is left out; otherwise its digits sit between the time and a seven-digit
     * random number, so time 1234, prefix 3, random 1000000 give "123431000000".
     */
    public static String generateIdWithPrefix(int prefix) {
        Random r = new Random();
        long time = System.currentTimeMillis();
        return prefix < 0 ? time + "" + randomInRange(1000000, 10000000) : time + "" + prefix + randomInRange(1000000, 10000000);
    }

    /**
     * nextInt(max - min) + min yields min up to max - 1, here 1000000 to 9999999.
     */
    private static int randomInRange(int min, int max) {
        return new Random().nextInt(max - min) + min;
    }
}
