/*
 * Builds and shows the app's dialogs: a plain titled alert, a confirm dialog that answers a web
 * page's JsResult, a privacy consent dialog whose text comes from PrivacyText, and a configurable
 * dialog made by SimpleDialogBuilder. The listener interfaces nest, so one PrivacyDialogListener
 * carries the confirm, cancel and policy-link callbacks. SimpleDialogBuilder checks at click time
 * whether its ConfirmListener is also a CancelListener. Views are looked up by id after
 * setContentView, so each layout must contain the ids used here.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotia.meihaowmsj.R;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class DialogUtils
{
    public static void showSimpleDialog(Context context, String title, String message)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * The dialog is made non-cancelable, so it can only close through a button, and every button
     * answers result with confirm or cancel.
     */
    public static void showConfirmDialog(Context context, int confirmType, String message, final JsResult result)
    {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok,
                (d, w) -> result.confirm());

        //根据类型来设置是否显示取消按钮 0alert确定单按钮 1确认双按钮
        if (confirmType != 0)
        {
            b.setNegativeButton(android.R.string.cancel,
                    (d, w) -> result.cancel());
        }
        b.setCancelable(false);
        //设置窗口的属性
        AlertDialog dialog = b.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Consent dialog that closes only through its two buttons. Each button dismisses first and
     * then notifies the listener, which may be null. Confirm passes an empty input string because
     * this layout has no text field.
     */
    public static void showPrivacyDialog(Context context, final PrivacyDialogListener listener)
    {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener((v) ->
        {
            dialog.dismiss();
            if (listener!= null)
            {
                listener.onCancel();
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener((v) ->
        {
            dialog.dismiss();
            if (listener != null)
            {
                listener.onConfirm(dialog, "");
            }
        });
        // The policy span in the tip text is clickable only because LinkMovementMethod is set. The
        // transparent highlight hides the tint that would otherwise mark the tapped span.
        TextView textView = dialog.findViewById(R.id.tv_privacy_tip);
        textView.setText(PrivacyText.buildPrivacyText((v) ->
        {
            if (listener != null)
            {
                listener.onPolicyClick();
            }
        }));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        dialog.show();
    }

    public interface ConfirmListener
    {
        void onConfirm(Dialog dialog, String inputContent);
    }

    /**
     * Extends ConfirmListener so a single object can be passed to SimpleDialogBuilder.setListener
     * and still receive cancel clicks.
     */
    public interface CancelListener extends ConfirmListener
    {
        void onCancel();
    }

    public interface PrivacyDialogListener extends CancelListener
    {
        void onPolicyClick();
    }

    /**
     * Fluent builder whose setters only store fields; nothing is inflated until build. Unset or
     * empty strings keep the layout's own text, and a maxLength of zero or less means no limit.
     */
    public static class SimpleDialogBuilder
    {
        public Context context;
        public String title;
        public String cancelText;
        public String confirmText;
        public String content;
        public String hint;
        public boolean themed;
        public boolean cancelable;
        public int maxLength;
        public ConfirmListener listener;

        public SimpleDialogBuilder(Context context)
        {
            this.context = context;
        }

        public SimpleDialogBuilder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public SimpleDialogBuilder setCancelText(String cancelText)
        {
            this.cancelText = cancelText;
            return this;
        }

        public SimpleDialogBuilder setConfirmText(String confirmText)
        {
            this.confirmText = confirmText;
            return this;
        }

        public SimpleDialogBuilder setContent(String content)
        {
            this.content = content;
            return this;
        }

        public SimpleDialogBuilder setHint(String hint)
        {
            this.hint = hint;
            return this;
        }

        public SimpleDialogBuilder setThemed(boolean themed)
        {
            this.themed = themed;
            return this;
        }

        public SimpleDialogBuilder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        public SimpleDialogBuilder setMaxLength(int maxLength)
        {
            this.maxLength = maxLength;
            return this;
        }

        public SimpleDialogBuilder setListener(ConfirmListener listener)
        {
            this.listener = listener;
            return this;
        }

        public Dialog build()
        {
            // themed selects R.style.dialog, otherwise dialog2. cancelable controls dismissal by
            // both the back key and a touch outside.
            final Dialog dialog = new Dialog(context, themed ? R.style.dialog : R.style.dialog2);
            dialog.setContentView(R.layout.dialog_simple);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            TextView tvTitle = dialog.findViewById(R.id.title);
            if (!TextUtils.isEmpty(title))
            {
                tvTitle.setText(title);
            }
            TextView tvContent = dialog.findViewById(R.id.content);
            if (!TextUtils.isEmpty(hint))
            {
                tvContent.setHint(hint);
            }
            if (!TextUtils.isEmpty(content))
            {
                tvContent.setText(content);
            }
            // The length filter applies only when the layout's content view is an EditText, which
            // makes the dialog an input prompt; for a plain TextView maxLength is ignored.
            if (maxLength > 0 && tvContent instanceof EditText)
            {
                tvContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            }
            TextView tvConfirm = dialog.findViewById(R.id.btn_confirm);
            if (!TextUtils.isEmpty(confirmText))
            {
                tvConfirm.setText(confirmText);
            }

            TextView tvCancel = dialog.findViewById(R.id.btn_cancel);
            if (!TextUtils.isEmpty(cancelText))
            {
                tvCancel.setText(cancelText);
            }
            // One listener serves both buttons and branches on view id. Confirm dismisses and
            // passes the current content text, so with an input layout the typed text is
            // delivered. Cancel always dismisses, but it only notifies when the listener is a
            // CancelListener; a plain ConfirmListener gets no cancel callback.
            View.OnClickListener clickListener = v ->
            {
                if (v.getId() == R.id.btn_confirm)
                {
                    if (listener != null)
                    {
                        dialog.dismiss();
                        listener.onConfirm(dialog, tvContent.getText().toString());
                    }
                    else
                    {
                        dialog.dismiss();
                    }
                }
                else
                {
                    dialog.dismiss();
                    if (listener instanceof CancelListener)
                    {
                        ((CancelListener) listener).onCancel();
                    }
                }
            };
            tvConfirm.setOnClickListener(clickListener);
            tvCancel.setOnClickListener(clickListener);
            return dialog;
        }
    }
}
