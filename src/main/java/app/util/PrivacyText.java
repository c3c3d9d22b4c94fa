/*
 * Builds the styled privacy notice: the first tip string, then the policy title in bold, red and
 * clickable, then the second tip string. Only the policy title carries spans, and a click on it
 * goes to the given listener when one is set. The text must be shown in a TextView with
 * LinkMovementMethod for the click to work, as DialogUtils sets up.
 */
package app.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galrotia.meihaowmsj.AppContext;
import com.galrotia.meihaowmsj.R;

public class PrivacyText
{
    public static CharSequence buildPrivacyText(View.OnClickListener clickListener)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //信息保护提示
        String privacyTip1 = ResourceUtils.getString(R.string.dialog_privacy_tip_1);
        builder.append(privacyTip1);
        //保护指引
        String privacyTipPolicy = ResourceUtils.getString(R.string.privacy_policy);
        // The start index is taken before the title is appended, so all three spans cover exactly
        // the title, up to the builder's length at that point. If tip 1 has 20 chars and the title
        // 6, the spans cover 20 to 26. EXCLUSIVE_EXCLUSIVE keeps them from spreading onto tip 2,
        // which is appended right after.
        int policyStartIndex = builder.length();
        builder.append(privacyTipPolicy);
        builder.setSpan(new StyleSpan(Typeface.BOLD)
                , policyStartIndex
                , builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //点击查看保护指引
        {
            builder.setSpan(new ClickableSpan()
                            {
                                @Override
                                public void onClick(@NonNull View widget)
                                {
                                    if (clickListener != null)
                                    {
                                        clickListener.onClick(widget);
                                    }
                                }
                            }
                    , policyStartIndex, builder.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(AppContext.instance, R.color.df_red));
            builder.setSpan(colorSpan, policyStartIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //提示2
        String privacyTip2 = ResourceUtils.getString(R.string.dialog_privacy_tip_2);
        builder.append(privacyTip2);
        return builder;
    }
}
