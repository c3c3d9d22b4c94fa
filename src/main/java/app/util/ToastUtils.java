/*
 * Shows short toasts with a custom layout through one shared Toast and throttles repeats: the same
 * text within 2 seconds of the last shown toast is dropped.
 */
package app.util;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.galrotia.meihaowmsj.AppContext;
import com.galrotia.meihaowmsj.R;

public class ToastUtils
{
    public static Toast toast;
    public static long lastShowTime;
    public static String lastMessage;

    static
    {
        toast = createToast();
    }

    public static void showToast(int textId)
    {
        String text = ResourceUtils.getString(textId);
        showToast(text);
    }

    public static Toast createToast()
    {
        Toast toast = new Toast(AppContext.instance);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(LayoutInflater.from(AppContext.instance).inflate(R.layout.view_toast,null));
        return  toast;
    }

    public static void showToast(String text)
    {
        if (TextUtils.isEmpty(text)) return;
        long now = System.currentTimeMillis();
        // Example: "A" at t=0 shows; "A" at 1500 ms is dropped and lastShowTime stays 0; "A" at
        // 2100 ms shows again. A different text inside the window builds a fresh Toast rather than
        // updating the one already showing.
        if (now - lastShowTime > 2000)
        {
            //两次Toast超过2秒，重绘toast
            lastShowTime = now;
            lastMessage = text;
            toast.setText(text);
            toast.show();
        }
        else if (!text.equals(lastMessage))
        {
            //两次Toast间隔短，但文本变化，也重绘toast
            lastShowTime = now;
            lastMessage = text;
            toast = createToast();
            toast.setText(text);
            toast.show();
        }
    }

    public static void cancelToast(){
        if (toast!=null){
            toast.cancel();
        }
    }
}
