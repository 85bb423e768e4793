package com.elbedex.module_base.third.listener.umeng;

/**
 * What a share sends: text, an image, text with an image, or a web page.
 */
public enum ShareContentType {
    WORD, IMAGE, WORD_IMAGE, H5
}
