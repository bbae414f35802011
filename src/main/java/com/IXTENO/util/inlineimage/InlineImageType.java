/*
 * The three sources an inline image can come from; getDrawable chooses its decoding path by this
 * type.
 */
package com.IXTENO.util.inlineimage;

public enum InlineImageType {
    EMOTICONS, FLAGS, EXTRAS
}
