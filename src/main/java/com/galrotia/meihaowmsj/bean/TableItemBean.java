/*
 * Holds three arrays, align and width as ints and text as strings, exposed through getters and
 * setters; nothing here checks that the arrays have equal lengths.
 */
package com.galrotia.meihaowmsj.bean;

import androidx.annotation.Keep;

@Keep
public class TableItemBean {

    public int[] align;
    public String[] text;
    public int[] width;

    public int[] getAlign() {
        return align;
    }

    public String[] getText() {
        return text;
    }

    public int[] getWidth() {
        return width;
    }

    public void setAlign(int[] align) {
        this.align = align;
    }

    public void setText(String[] text) {
        this.text = text;
    }

    public void setWidth(int[] width) {
        this.width = width;
    }
}
