/*
 * Formats price values to two decimals in three ways: a plain string from a decimal string, a
 * comma-grouped string, and a Double rounded through a US-locale pattern.
 */
package com.torvavik.artstation.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 格式化
 * 1.后保留两位小数
 */

public class FormatUtils {

    public static String getFormat2Decimal(String price){
        // Uses default-locale symbols and HALF_EVEN rounding, so "2.345" gives "2.34" and "1.005"
        // gives "1.00".
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("0.00");
        String result = "";
        // Null or empty input returns ""; text that is not a number makes BigDecimal throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(price)){
            result = decimalFormat.format(new BigDecimal(price));
        }

        return result;
    }

    /*
    * 每三位加逗号
    * 后保留两位小数
    * */
    public static String addComma(String price){
        // 1234567.5 becomes "1,234,567.50"; the integer part is optional, so 0.5 becomes ".50".
        DecimalFormat decimalFormat = new DecimalFormat(",###.00");
        String result = decimalFormat.format(Double.parseDouble(price));
        return result;
    }


    /*
   * 后保留两位小数
   * */
    public static Double format(Double num){
        // Locale.US fixes the decimal point as '.', so Double.valueOf can parse the result;
        // 3.14159 becomes 3.14.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String result = decimalFormat.format(num);
        return Double.valueOf(result);
    }
}
