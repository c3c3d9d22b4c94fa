/*
 * Helpers around system services and other apps: finding the current process name, opening the SMS
 * and dialer apps with content filled in, launching an image picker, and copying text to the
 * clipboard. The intent helpers only start activities and return at once.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.galrotia.meihaowmsj.AppContext;
import com.galrotia.meihaowmsj.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**工具类：操作系统，获取相关信息
 *
 */
public class SystemUtils
{
    public static final String TAG = "SystemUtil---->";

    /**
     * @return 获取当前进程名，可能为null
     */
    public static String getCurrentProcessName()
    {
        // From API 28 the platform gives the name directly; earlier versions fall back to reading
        // /proc for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            return Application.getProcessName();
        }
        else
        {
            return getProcessNameByPid(Process.myPid());
        }
    }

    /**@param pid 进程id
     * @return 通过pid获取进程名
     */
    public static String getProcessNameByPid(int pid)
    {
        BufferedReader reader = null;
        try
        {
            // cmdline holds the arguments separated by NUL bytes, with no newline, so readLine
            // returns the whole content. trim then strips leading and trailing NULs and spaces,
            // because it drops every char at or below U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName))
            {
                processName = processName.trim();
            }
            return processName;
        }
        catch (Throwable throwable)
        {
            Logger.logWithTag(TAG,"获取" + pid + "对应的进程名失败");
            throwable.printStackTrace();
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**打开系统短信应用并预先填充短信内容
     * @param context 上下文
     * @param receiver 接收者
     * @param content 短信内容
     */
    public static void sendSms(Context context,String receiver,String content)
    {
        // The smsto: scheme with the receiver opens a message to that number, and sms_body is the
        // extra SMS apps read for the text to fill in.
        Uri smsUri = Uri.parse("smsto:" + receiver);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        intent.putExtra("sms_body",content);
        context.startActivity(intent);
    }

    /**拨号
     * @param context 上下文
     * @param number 电话号码
     */
    public static void dial(Context context,String number)
    {
        Uri uri = Uri.parse("tel:" + number);
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    /**打开相册选择图片
     * @param activity 上下文
     * @param requestCode 请求码
     */
    public static void pickImage(Activity activity,int requestCode){
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        Intent wrapperIntent = Intent.createChooser(innerIntent, "选择");
        activity.startActivityForResult(wrapperIntent, requestCode);
    }

    /**将文本复制到粘贴板
     * @param text 文本
     */
    public static void copyToClipboard(String text)
    {
        // Null text returns without any toast; otherwise the text becomes the primary clip under
        // the label "text", followed by a success toast.
        if (text == null)
        {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) AppContext.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text",text));
        ToastUtils.showToast(R.string.copy_success);
    }
}
