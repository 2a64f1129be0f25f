/*
 * Enumerates eight card kinds; their ordinals follow this declaration order.
 */
package com.prirozo.util;

public enum CardType {

    GALLERY,
    YOUTUBEVIDEO,
    IMAGE,
    COUNT,
    TEXTHEADING,
    MORE,
    NAMECARD,
    SHOWCASE
}
