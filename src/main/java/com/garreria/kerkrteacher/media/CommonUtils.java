/*
 * Static helpers shared across the app: a null-or-empty test, toasts through the application
 * context, code-to-label lookups for subject, grade and region, a phone-number pattern check, and
 * the line splitter used for update notes. The lookups return null for empty input and fall back
 * to a default label for unknown codes.
 */
package com.garreria.kerkrteacher.media;

import android.content.Context;
import android.widget.Toast;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.MyApplication;
import com.garreria.kerkrteacher.model.ItemGroup;
import com.garreria.kerkrteacher.model.StringPair;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {


    public static boolean isNullOrEmpty(String value) {
        // A value spelled "null" counts as empty, so every caller below treats it like a missing
        // value.
        if (value==null||value.isEmpty()||"null".equals(value))
            return true;
        else
            return false;
    }

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();

    }

    public static String getSubjectName(String subject,Context context)
    {
        String result=null;
        if(isNullOrEmpty(subject))
        {
           return result;
        }
        // Unknown codes fall back to the Chinese label, so only empty input yields null; "07"
        // returns the subject_chinese string, and grades behave the same way with the grade-one
        // label.
        switch(subject)
        {
            case "01":
                result=context.getString(R.string.subject_chinese);
                break;
            case "02":
                result=context.getString(R.string.subject_math);
                break;
            case  "03":
                result=context.getString(R.string.subject_english);
                break;
            default:
                result=context.getString(R.string.subject_chinese);
                break;
        }
        return result;
    }

    public static String getGradeName(String grade,Context context)
    {
        String result=null;
        if(isNullOrEmpty(grade))
        {
            return result;
        }
        switch(grade)
        {
            case  "01":
                result=context.getString(R.string.Grade_one);
                break;
            case  "02":
                result=context.getString(R.string.Grade_two);
                break;
            case  "03":
                result=context.getString(R.string.Grade_three);
                break;
            case  "04":
                result=context.getString(R.string.Grade_four);
                break;
            case  "05":
                result=context.getString(R.string.Grade_five);
                break;
            case  "06":
                result=context.getString(R.string.Grade_six);
                break;
            default:
                result=context.getString(R.string.Grade_one);
                break;

        }
        return result;
    }

    public static String getRegionName(String provinceId,String cityId)
    {
        StringBuilder result=new StringBuilder();
        ArrayList<ItemGroup> locations=JsonHelper.loadLocations();
        if(locations!=null)
        {
            // Every province is scanned in full. The province whose id equals provinceId adds its
            // name, and any city in any province whose id equals cityId adds its name, so one
            // match of each gives province name followed by city name.
            for (ItemGroup item:locations)
            {
                if(item.getName().equals(provinceId))
                {
                    result.append(item.getDescription());
                }
                if(item.getItems()!=null)
                {
                    for(StringPair district:item.getItems())
                    {
                        if(district.getSecond().equals(cityId))
                        {
                            result.append(district.getFirst());
                        }
                    }
                }
            }
        }
        // When nothing matched, or the location data failed to load, the text falls back to the
        // mainland China label.
        if(isNullOrEmpty(result.toString()))
        {
            result.append("中国大陆");
        }
        return result.toString();
    }

    public static boolean isPhoneNumber(String number)
    {
        boolean isPhone = false;
        if (isNullOrEmpty(number)) {
            return isPhone;
        }
        // Spaces are removed first, so "138 1234 5678" is tested as "13812345678".
        number=number.replaceAll(" ","");

        // Accepts a 13x, 14x, 15x, 17x or 18x prefix, an optional hyphen, five digits, then three
        // digits or three asterisks; both "13812345678" and "138-12345***" match.
        String regular = "^((?:13\\d|14[\\d]|15[\\d]|17[\\d]|18[\\d])-?\\d{5}(\\d{3}|\\*{3}))$";
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(number);
        isPhone = m.matches();
        return isPhone;
    }

    static String splitToLines(String text) {
        // Periods become commas before splitting, and the first item is dropped while every later
        // item ends with a newline. For example, "title,line one.line two" becomes "line one\nline
        // two\n".
        String[] items=text.replace(".",",").split(",");
        StringBuffer result=new StringBuffer();
        for(int i=0;i<items.length;i++)
        {
            if(i!=0)
            {
                result.append(items[i]+"\n");
            }
        }
        return result.toString();
    }
}
