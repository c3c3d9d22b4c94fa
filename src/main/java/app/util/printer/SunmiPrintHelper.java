/*
 * Shared singleton around one PrinterDevice. Every print method checks printer first, so calls
 * made before initSunmiPrinterService, or with no device bound, do nothing.
 */
package app.util.printer;

import android.content.Context;

import com.galrotia.meihaowmsj.bean.TableItemBean;
import com.sunmi.printer.PrinterDevice;

import java.util.List;

/**
 * The shop's built-in printer, bound once at start; with no printer every print is dropped.
 */
public class SunmiPrintHelper
{
    public static SunmiPrintHelper instance;

    public PrinterDevice printer;

    /**
     * Double-checked lazy creation, locking only while instance is still null.
     */
    public static SunmiPrintHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (SunmiPrintHelper.class)
            {
                if (instance == null)
                {
                    instance = new SunmiPrintHelper();
                }
            }
        }
        return instance;
    }

    public void initSunmiPrinterService(Context context)
    {
        // Whatever bind returns becomes the printer; a null keeps isConnected false.
        printer = PrinterDevice.bind(context);
    }

    public boolean isConnected()
    {
        return printer != null;
    }

    public void sendRawData(byte[] data)
    {
        if (printer != null)
        {
            printer.sendRawData(data);
        }
    }

    /**
     * One printed row per item, its columns given by the item's text, width and align.
     */
    public void printTable(List<TableItemBean> items)
    {
        if (printer == null)
        {
            return;
        }
        for (TableItemBean item : items)
        {
            printer.printColumns(item.getText(), item.getWidth(), item.getAlign());
        }
    }
}
