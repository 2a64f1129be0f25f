package com.prirozo.request;

public class IntStrings {
    //Used to convert Int to String in Java.

    public static String intToString(int i) {
        return i + "";
    }
}
