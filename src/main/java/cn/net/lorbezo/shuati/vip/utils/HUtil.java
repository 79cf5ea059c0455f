/*
 * Static helpers for UI input: null-safe trimmed text from views, a length check for mobile
 * numbers, a numeric check and a decimal-place input filter for EditText. It also has intents that
 * open QQ group or chat screens, which show an alert and return false when no app handles them.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;

public class HUtil {
    /**
     * A null view gives "" so callers can compare without null checks, and surrounding whitespace
     * is removed. The overload is picked by the argument's declared type, and all three behave the
     * same.
     */
    public static String ValueOf(EditText editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public static String ValueOf(TextView textView) {
        if (textView == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    public static String ValueOf(Button button) {
        if (button == null) {
            return "";
        }
        return button.getText().toString().trim();
    }

    /**
     * Only the length is checked, so any 11-character string passes whether or not it is all
     * digits; null fails.
     */
    public static boolean hasMobile(String mobile) {
        if (mobile == null) {
            return false;
        }
        return mobile.length() == 11;
    }

    /**
     * setFilters replaces the view's whole filter array, so earlier filters such as a length limit
     * are dropped. Two decimal places are allowed by default.
     */
    public static void setLimitInputDecimal(EditText editText) {
        editText.setFilters(new InputFilter[]{new MoneyValueFilter()});
    }

    public static void setLimitInputDecimal(EditText editText, int digits) {
        editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(digits)});
    }

    /**
     * Splits at the first '.', and both parts must pass StringUtils.isNumeric: "12.5" checks "12"
     * and "5". A null str throws NullPointerException.
     */
    public static boolean isNumber(String str) {
        int i = str.indexOf(".");
        if (i < 0) {
            return StringUtils.isNumeric(str);
        }
        String str1 = str.substring(0, i);
        String str2 = str.substring(i + 1);
        return StringUtils.isNumeric(str1) && StringUtils.isNumeric(str2);
    }

    /**
     * The group key is appended to a url parameter that is already percent-encoded, so the key
     * itself must be URL-safe. startActivity throws when no app handles the scheme; that case
     * shows an alert and returns false.
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * Failure is handled as in joinQQGroup: with no handler it shows an alert and returns false.
     */
    public static boolean joinQQMessage(Context context, String uin) {
        //调用qq的uri协议，跳出声明 和qq消息界面
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1";// uin是发送过去的qq号码
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * DigitsKeyListener(false, true) accepts unsigned digits and a decimal point. filter then caps
     * the count of digits after the point at digits.
     */
    static class MoneyValueFilter extends DigitsKeyListener {
        private static final String TAG = "MoneyValueFilter";

        private int digits = 2;


        public MoneyValueFilter() {
            super(false, true);
        }

        public MoneyValueFilter setDigits(int d) {
            digits = d;
            return this;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // If the base filter changes the input, its output replaces source and the range is
            // reset to cover it, so the later checks see only accepted characters.
            CharSequence out = super.filter(source, start, end, dest, dstart, dend);

            if (out != null) {
                source = out;
                start = 0;
                end = out.length();
            }

            int len = end - start;

            // An empty replacement is a deletion and is always allowed.
            if (len == 0) {
                return source;
            }

            // A point typed at the very start becomes "0.", so the field never begins with '.'.
            if (source.toString().equals(".") && dstart == 0) {
                return "0.";
            }


            int dlen = dest.length();

            // When a point already sits before the insertion point, the existing decimals plus the
            // new characters must fit. With digits 2, dest "12.3" and "4" typed at the end:
            // 4-(2+1)+1 = 2 passes, giving "12.34". One more digit makes 3, which is rejected with
            // "".
            for (int i = 0; i < dstart; i++) {
                if (dest.charAt(i) == '.') {
                    return (dlen - (i + 1) + len > digits) ? "" : new SpannableStringBuilder(source, start, end);
                }
            }

            // For a point in the new text, the characters after the cursor in dest plus those
            // after the point in source become decimals. With digits 2, dest "12345" and "." typed
            // after "1", 4 + 0 > 2, so the point is refused.
            for (int i = start; i < end; ++i) {
                if (source.charAt(i) == '.') {
                    if ((dlen - dend) + (end - (i + 1)) > digits) {
                        return "";
                    } else {
                        break;
                    }
                }
            }


            // Accepted input is returned as a copy of the range, which the base filter may already
            // have changed.
            return new SpannableStringBuilder(source, start, end);
        }
    }
}
