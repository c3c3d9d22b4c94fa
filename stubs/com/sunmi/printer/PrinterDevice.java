// Stand-in for the shop's built-in printer device (hardware that can't be had here): it keeps
// what was printed. No printer is attached unless a caller sets PrinterDevice.attached.
package com.sunmi.printer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PrinterDevice {
    public static PrinterDevice attached;

    public final ByteArrayOutputStream rawData = new ByteArrayOutputStream();
    public final List<String> rows = new ArrayList<>();

    /** The attached printer, or null when none is. */
    public static PrinterDevice bind(Context context) {
        return attached;
    }

    public void sendRawData(byte[] data) {
        rawData.write(data, 0, data.length);
    }

    /**
     * Lays out one row: each column gets its share of 32 characters by width, aligned 0 left,
     * 1 centre, 2 right; a null text prints as an empty column.
     */
    public void printColumns(String[] text, int[] width, int[] align) {
        int total = 0;
        for (int w : width) {
            total += w;
        }
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < text.length; i++) {
            int size = 32 * width[i] / total;
            String cell = text[i] == null ? "" : text[i];
            if (cell.length() > size) {
                cell = cell.substring(0, size);
            }
            int pad = size - cell.length();
            int left = align[i] == 2 ? pad : align[i] == 1 ? pad / 2 : 0;
            row.append(repeat(left)).append(cell).append(repeat(pad - left));
        }
        rows.add(row.toString());
    }

    private static String repeat(int count) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < count; i++) {
            spaces.append(' ');
        }
        return spaces.toString();
    }
}
