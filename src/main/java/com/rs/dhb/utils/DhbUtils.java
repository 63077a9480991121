/*
 * Static helpers for an Android app. They cover resource lookups through the application object,
 * timestamp and duration text, number formatting, spans for prices and goods tags, input filters,
 * view and window changes, and a process-name lookup. The formatting and filter methods share one
 * lookup pattern: they take a decimal count from the goods settings of DhbApplication.config or
 * MHomeActivity.managerConfig, and fall back to a fixed default of 2 or 0 when those settings are
 * absent. createSizedPriceSpan and formatTrimmedNumber choose which formatter to call by whether
 * managerConfig is null, so those settings must be loaded before calling them.
 */
package com.rs.dhb.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.view.RoundBackgroundSpan;
import com.rsung.dhbplugin.number.NumberUtils;
import com.rsung.dhbplugin.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * Desp:常用操作封装
 */
public class DhbUtils {

    /**
     * 将view从父布局删除
     */
    public static void removeFromParent(View view) {
        // Does nothing for a null view, for a view with no parent, or for a parent that is not a
        // ViewGroup.
        if (view != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * Desp:根据图片资源id，取得drawable
     */
    public static Drawable getDrawableById(int resId) {
        Drawable drawable = null;
        Context context = null;
        Resources res = null;
        // The lookup goes through the application singleton, which must exist before any call. The
        // one-argument getDrawable applies no theme.
        context = DhbApplication.getInstance();
        res = context.getResources();
        drawable = res.getDrawable(resId);
        return drawable;
    }

    /**
     * Desp:根据字符资源id，取得字符串
     */
    public static String getStringById(int resId) {
        String string = "";
        Context context = null;
        Resources res = null;
        context = DhbApplication.getInstance();
        res = context.getResources();
        // An unknown id throws Resources.NotFoundException, so the empty-string initial value is
        // never returned.
        string = res.getString(resId);
        return string;
    }

    /**
     * Desp:根据字符数组资源id，取得字符串
     */
    public static String[] getStringArrayById(int resId) {
        String[] string_arr;
        Context context = null;
        Resources res = null;
        context = DhbApplication.getInstance();
        res = context.getResources();
        string_arr = res.getStringArray(resId);
        return string_arr;
    }

    /**
     * Desp:根据颜色资源id，取得颜色值
     */
    @SuppressWarnings("deprecation")
    public static int getColorById(int resId) {
        int color = 0;
        Context context = null;
        Resources res = null;
        // Unlike the neighbouring getters, this reads the static appCtx field, so that field must
        // be set, not only the getInstance() singleton.
        context = DhbApplication.appCtx;
        res = context.getResources();
        color = res.getColor(resId);
        return color;
    }

    /**
     * Desp:根据尺寸资源id，取得尺寸(像素)
     */
    public static int getDimensionPixelSizeById(int resId) {
        int dimension = 0;
        Context context = null;
        Resources res = null;
        context = DhbApplication.getInstance();
        res = context.getResources();
        // The dimension is converted to whole pixels for the current density, and any nonzero size
        // becomes at least 1 pixel.
        dimension = res.getDimensionPixelSize(resId);
        return dimension;
    }

    /**
     * Desp:时间戳转日期字符串
     *
     * @param timestamp     时间戳(秒)
     * @param dateFormatStr 日期格式字符串
     */
    public static String formatTimestamp(long timestamp, String dateFormatStr) {
        String formateString = "";
        // The input is in seconds, so it is scaled to milliseconds: 90 becomes 90000 ms after the
        // epoch. The pattern is applied in the default locale and time zone, and an invalid
        // pattern throws IllegalArgumentException.
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat(dateFormatStr);
        formateString = format.format(date);
        return formateString;
    }

    /**
     * Desp:格式化时间，如(" 1 days 4 hours 33 minutes 25 seconds ")
     *
     * @param timeSpan 时间差(毫秒)
     * @return 返回时间差格式化后的字符串，如(" 1 days 4 hours 33 minutes 25 seconds ")
     */
    private static String formatDuration(long timeSpan) {
        String timeString = "";
        long sec, min, hour, day;
        // Worked example: 102805000 ms gives sec 102805, min 1713, hour 28 and day 1. After the
        // remainders below this becomes "1 days 4 hours 33 minutes 25 seconds ".
        sec = timeSpan / 1000;//秒
        min = sec / 60;//分
        hour = min / 60;//小时
        day = hour / 24;//天
        // The remainders are taken only after each larger unit has been derived from the untrimmed
        // totals. A negative span gives negative parts, because Java division truncates toward
        // zero.
        hour = hour % 24;
        min = min % 60;
        sec = sec % 60;
        timeString = day + " days " + hour + " hours " + min + " minutes "
                + sec + " seconds ";
        return timeString;
    }

    /**
     * Desp:拆分秒为时
     *
     * @param timeSpan 时间差(秒)
     */
    public static String toHours(long timeSpan) {
        String timeString = "";
        // Whole hours, truncated: 5400 s gives "1".
        long hour = timeSpan / 3600;
        timeString = "" + hour;
        return timeString;
    }

    /**
     * Desp:拆分秒的剩余部分为分钟
     *
     * @param timeSpan 时间差(秒)
     */
    public static String toMinutesOfHour(long timeSpan) {
        String timeString = "";
        // Minutes left after the whole hours: 5400 s is 90 min, and 90 % 60 gives "30".
        long min = timeSpan / 60;
        min = min % 60;
        timeString = "" + min;
        return timeString;
    }

    /**
     * Desp:格式化日期差
     *
     * @param fromDate 较早的日期
     * @param toDate   较晚的日期
     * @return 返回差值的格式化字符串，如(" 1 days 4 hours 33 minutes 25 seconds ")
     */
    public static String durationBetween(Date fromDate, Date toDate) {
        String durationString = "";
        long timeSpan;
        // If fromDate is later than toDate, the span is negative and every part of the text is
        // negative too. A null date throws NullPointerException.
        timeSpan = toDate.getTime() - fromDate.getTime();
        durationString = formatDuration(timeSpan);
        return durationString;
    }

    /**
     * Desp:根据金额最大精度,返回精度格式化后的字符串,,如1.2356格式化后为1.24
     */
    public static String formatPriceWithConfig(double price) {
        // The default of 2 survives any failure, because the assignment only happens once parsing
        // succeeds: a null settings object, a null goods set or non-numeric text are all caught.
        int amount_accuracy = 2;
        try {
            // DhbApplication.config wins whenever it is non-null, even when its accuracy cannot be
            // read. In that case the result uses 2, not managerConfig's value.
            if (DhbApplication.config != null)
                amount_accuracy = Integer.valueOf(DhbApplication.config
                        .getGoods_set().getPrice_accuracy()).intValue();
            else
                amount_accuracy = Integer.valueOf(
                        MHomeActivity.managerConfig.getGoods_set().getPrice_accuracy())
                        .intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NumberUtils.format(price, amount_accuracy);
    }

    /**
     * @param price
     * @param type  0:数量  1:金钱
     * @return 格式化后的字符串
     * Desp:根据accuracy_type返回，数据格式化后的字符串
     */
    public static String formatNumberByAccuracyType(double price, int type) {
        // The type selects the setting: 0 reads the quantity accuracy, 1 reads the price accuracy,
        // and any other type keeps 2 without reading any settings.
        int amount_accuracy = 2;
        try {
            if (DhbApplication.config != null) {
                if (type == 0) {
                    try {
                        // The inner try logs a bad quantity value and keeps 2. The outer try only
                        // matters for failures outside these inner blocks.
                        amount_accuracy = Integer.valueOf(DhbApplication.config.getGoods_set().getQuantitative_accuracy()).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type == 1) {
                    try {
                        amount_accuracy = Integer.valueOf(DhbApplication.config.getGoods_set().getPrice_accuracy()).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Here DhbApplication.config is null, so managerConfig is read. If it is also
                // null, the NullPointerException is caught and 2 is kept.
                try {
                    if (type == 0)
                        amount_accuracy = Integer.valueOf(MHomeActivity.managerConfig.getGoods_set().getQuantitative_accuracy()).intValue();
                    else if (type == 1)
                        amount_accuracy = Integer.valueOf(MHomeActivity.managerConfig.getGoods_set().getPrice_accuracy()).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NumberUtils.format(price, amount_accuracy);
    }

    /**
     * Desp:根据价格精度设置返回价格精度格式化后的字符串,如1.2356格式化后为1.24
     */
    public static String formatPriceString(String pricestr) {
        String resultString = "";
        // Null or empty input returns "0.00" before any accuracy lookup, whatever the configured
        // accuracy is.
        if (StringUtils.isEmpty(pricestr))
            return "0.00";//金额为空时返回默认值

        int amount_accuracy = 2;
        try {
            // Same precedence and fallback as formatPriceWithConfig. The string overload of
            // NumberUtils.format is used here.
            if (DhbApplication.config != null)
                amount_accuracy = Integer.valueOf(DhbApplication.config
                        .getGoods_set().getPrice_accuracy()).intValue();
            else
                amount_accuracy = Integer.valueOf(
                        MHomeActivity.managerConfig.getGoods_set().getPrice_accuracy())
                        .intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resultString = NumberUtils.format(pricestr, amount_accuracy);
        return resultString;
    }

    /**
     * @param type 0:数量   1:金额
     *             Desp:根据精度设置返回数字格式化后的字符串,如1.2356格式化后为1.24
     */
    public static String formatNumberByDefaultAccuracy(double num, int type) {
        // Reads only managerConfig. When it is null, the exception is caught and 2 is used, so
        // DhbApplication.config is never consulted here.
        int amount_accuracy = 2;
        if (type == 0) {
            try {
                amount_accuracy = Integer.valueOf(MHomeActivity.managerConfig.getGoods_set().getQuantitative_accuracy()).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            try {
                amount_accuracy = Integer.valueOf(MHomeActivity.managerConfig.getGoods_set().getPrice_accuracy()).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return NumberUtils.format(num, amount_accuracy);
    }


    /**
     * Desp:根据价格精度设置返回价格精度格式化后的字符串(字符串不是数字时,返回空字符串,否则返回格式化后的字符串),如1.2356格式化后为1.24
     */
    public static String formatPriceOrEmpty(String pricestr) {
        String resultString = "";
        // Non-numeric input, as judged by StringUtils.isNumeric, returns "" where
        // formatPriceString would return "0.00" for an empty value.
        if (!StringUtils.isNumeric(pricestr))
            return resultString;

        int amount_accuracy = 2;
        try {
            // Reads managerConfig only; a null config or unreadable value leaves 2.
            amount_accuracy = Integer.valueOf(MHomeActivity.managerConfig
                    .getGoods_set().getPrice_accuracy());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing relies on the isNumeric check above.
        resultString = NumberUtils.format(Double.parseDouble(pricestr), amount_accuracy);
        return resultString;
    }

    /**
     * Attention:为了避免空指针问题,注意之前调用设置配置方法的设置
     * Action:根据预先设置的配置值,返回金额精度格式化后的字符串,且将小数部分设置为指定字号
     */
    public static SpannableString createSizedPriceSpan(String priceStr, int dimenSize) {
        SpannableString resultSpan = null;
        // Null gives an empty span with no size span attached.
        if (priceStr == null) {
            resultSpan = new SpannableString("");//避免空指针
        } else {
            // Only numeric strings are reformatted. Other text keeps its content and still gets
            // the size span from its first dot.
            if (StringUtils.isNumeric(priceStr)) {
                // A null managerConfig routes through formatPriceString, which tries
                // DhbApplication.config first. Otherwise formatPriceOrEmpty reads managerConfig.
                if (MHomeActivity.managerConfig == null) {
                    priceStr = formatPriceString(priceStr);//金额格式化
                } else {
                    priceStr = formatPriceOrEmpty(priceStr);
                }
            }
            resultSpan = new SpannableString(priceStr);
            int resultLength = priceStr.length();
            // Without a dot, the span starts and ends at the length, so it is empty and nothing is
            // resized. Example: "12.50" gets a span over 2..5, which is ".50", while "12" gets
            // 2..2.
            int dotPosition = resultLength;
            if (priceStr.contains(".")) {
                dotPosition = priceStr.indexOf(".");
            }
            // dimenSize is a dimension resource id, not a pixel value. The resized part includes
            // the dot itself.
            resultSpan.setSpan(new AbsoluteSizeSpan(DhbApplication.appCtx.getResources().getDimensionPixelSize(dimenSize)), dotPosition, resultLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//从小数点到末尾使用指定字号
        }

        return resultSpan;
    }

    /**
     * @param originString 原字符
     * @param startPos     特殊处理的起始位置
     * @param endPos       特殊处理的终止位置
     * @param colorId      颜色资源id
     * @param typefaceId   字号尺寸资源id
     * @return 设置了前景色和字号的SpannableString对象
     * 参数colorId和typefaceId，如不填，可设置为0，则代表不设置这一属性
     */
    public static SpannableString applyTextSpans(String originString, int startPos, int endPos, int colorId, int typefaceId) {
        // Passing 0 for either id skips that span. Both spans share one range, which must lie
        // within the string or setSpan throws. The inclusive flags make text inserted later at
        // either edge take the style too.
        SpannableString resultSpan = new SpannableString(originString);
        if (typefaceId != 0)
            resultSpan.setSpan(new AbsoluteSizeSpan(DhbApplication.appCtx.getResources().getDimensionPixelSize(typefaceId)), startPos, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (colorId != 0)
            resultSpan.setSpan(new ForegroundColorSpan(DhbApplication.appCtx.getResources().getColor(colorId)), startPos, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return resultSpan;
    }

    /**
     * @param number 金额格式化后的字符串
     * @param type   0:数量  1:金额
     * @return 精度定义中格式化后的字符串
     * Attention:去除尾部多余的0,若去零后的字符串不短于按精度格式化的结果,则返回按精度格式化的结果
     */
    public static String formatTrimmedNumber(String number, int type) {
        String resultTotalDb = "";
        String numberTemp = "";
        String amountTemp = "";
        // Non-numeric input returns "".
        if (!StringUtils.isNumeric(number))
            return resultTotalDb;
        // The accuracy formatter is chosen the same way as in createSizedPriceSpan:
        // DhbApplication.config-first lookup when managerConfig is null, managerConfig-only
        // otherwise.
        if (MHomeActivity.managerConfig == null)
            resultTotalDb = formatNumberByAccuracyType(Double.valueOf(number).doubleValue(), type);
        else
            resultTotalDb = formatNumberByDefaultAccuracy(Double.valueOf(number).doubleValue(), type);
        // Only strings with a dot after the first character are trimmed. "100" keeps its zeros,
        // and ".50" is not trimmed.
        if (number.indexOf(".") > 0) {
            // The pattern is anchored to the end, so the lazy quantifier still removes every
            // trailing zero. "12.500" becomes "12.5", and "3.00" becomes "3.", whose dot the next
            // line removes.
            numberTemp = number.replaceAll("0+?$", "");
            numberTemp = numberTemp.replaceAll("[.]$", "");
        } else {
            numberTemp = number;
        }
        // The shorter text wins, and a tie goes to the formatted one. With two decimals, "12.500"
        // trims to "12.5" (4 characters) against "12.50" (5), so "12.5" is returned. "12.345" (6
        // characters) loses to the 5-character formatted result.
        amountTemp = numberTemp.length() >= resultTotalDb.length() ? resultTotalDb : numberTemp;
        return amountTemp;
    }

    /**
     * Desp:透明度动画(淡入或淡出窗口)
     *
     * @param from 前透明度
     * @param to   后透明度
     */
    public static void fadeWindow(Context mContext, float from, float to) {
        // The context must be an Activity, or the cast throws ClassCastException. The alpha
        // applies to the whole decor view, so all window content fades together.
        final View backgroundView = ((Activity) mContext).getWindow()
                .getDecorView();
        //"从开始到结束"变化的值
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(200);
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // ofFloat emits Float values, so the cast holds. Each frame sets the decor
                        // view alpha, moving from the from value to the to value over 200 ms.
                        float alpha = (Float) animation.getAnimatedValue();
                        backgroundView.setAlpha(alpha);
                    }
                });
        //开始动画
        valueAnimator.start();
    }

    /**
     * 根据Pid获取进程名
     *
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // Looks up this process's pid among the running app processes and returns null when no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 设置最大金额精度限制的输入过滤器,防止输入无效的金额
     *
     * @param editText 要设置最大金额精度限制的输入过滤器的对象
     */
    public static void setPriceInputFilter(EditText editText) {
        //获取金额精度
        int configAccuracy = DhbApplication.config != null
                && DhbApplication.config.getGoods_set() != null
                && !StringUtils.isEmpty(DhbApplication.config.getGoods_set().getPrice_accuracy())
                ? Integer.parseInt(DhbApplication.config.getGoods_set().getPrice_accuracy())
                : 0;

        // managerConfig takes precedence when it has a non-empty price accuracy, then
        // DhbApplication.config's value, then 0. This is the reverse of the order in
        // formatPriceString. Integer.parseInt is not caught here, so a non-numeric setting throws
        // out of this method.
        int amount_accuracy_type = MHomeActivity.managerConfig != null
                && MHomeActivity.managerConfig.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.managerConfig.getGoods_set().getPrice_accuracy())
                ? Integer.parseInt(MHomeActivity.managerConfig.getGoods_set().getPrice_accuracy()) : configAccuracy;

        //设置为数字键盘且限制输入长度不超过6
        if (amount_accuracy_type == 0) {
            // Accuracy 0 means whole numbers: a digits-only keyboard and at most six characters.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            //设置金额最大精度限制
            editText.setFilters(new InputFilter[]{new com.rsung.dhbplugin.view.DecimalInputFilter(amount_accuracy_type)});
        }
    }

    /**
     * 设置最大数量精度限制的输入过滤器,防止输入无效的数量
     *
     * @param editText 要设置最大数量精度限制的输入过滤器的对象
     */
    public static void setQuantityInputFilter(EditText editText) {
        //获取数量精度
        int configAccuracy = DhbApplication.config != null
                && DhbApplication.config.getGoods_set() != null
                && !StringUtils.isEmpty(DhbApplication.config.getGoods_set().getQuantitative_accuracy())
                ? Integer.parseInt(DhbApplication.config.getGoods_set().getQuantitative_accuracy())
                : 0;

        // Same precedence and parsing behaviour as setPriceInputFilter, but reading the quantity
        // accuracy.
        int amount_accuracy_type = MHomeActivity.managerConfig != null
                && MHomeActivity.managerConfig.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.managerConfig.getGoods_set().getQuantitative_accuracy())
                ? Integer.parseInt(MHomeActivity.managerConfig.getGoods_set().getQuantitative_accuracy()) : configAccuracy;

        //设置为数字键盘且限制输入长度不超过6
        if (amount_accuracy_type == 0) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            //设置数量最大精度限制
            editText.isTextSelectable();
            editText.setFilters(new InputFilter[]{new com.rsung.dhbplugin.view.DecimalInputFilter(amount_accuracy_type)});
        }
    }

    /**
     * 根据全局或者本地存储的数量精度设置,格式化{@code pricestr}的显示
     *
     * @param pricestr 要进行格式化的字符串
     * @return 格式化后的结果字符串
     */
    public static String formatQuantityString(String pricestr) {

        //获取数量精度
        int configAccuracy = DhbApplication.config != null
                && DhbApplication.config.getGoods_set() != null
                && !StringUtils.isEmpty(DhbApplication.config.getGoods_set().getQuantitative_accuracy())
                ? Integer.parseInt(DhbApplication.config.getGoods_set().getQuantitative_accuracy())
                : 0;

        // Same precedence as the filters: managerConfig, then DhbApplication.config, then 0. A
        // non-numeric setting throws NumberFormatException here.
        int amount_accuracy = MHomeActivity.managerConfig != null
                && MHomeActivity.managerConfig.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.managerConfig.getGoods_set().getQuantitative_accuracy())
                ? Integer.parseInt(MHomeActivity.managerConfig.getGoods_set().getQuantitative_accuracy()) : configAccuracy;

        return NumberUtils.format(pricestr, amount_accuracy);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context activity) {
        DisplayMetrics dm = null;
        // The metrics come from the given context's resources, so the value follows the current
        // orientation.
        Resources res = activity.getResources();
        dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context activity) {
        DisplayMetrics dm = null;
        Resources res = activity.getResources();
        dm = res.getDisplayMetrics();
        return dm.widthPixels;
    }


    /**
     * Desp:设置多个UI组件的可见性
     *
     * @param visibility_param View.VISIBLE或View.INVISIBLE或View.GONE
     * @param views            要设置可见性的组件（可变长度参数）
     */
    public static void setVisibilityForViews(int visibility_param,
                                             View... views) {
        // Empty varargs do nothing. A null element throws NullPointerException, and any views
        // after it are left unchanged.
        int length = views.length;
        for (int index = 0; index < length; index++) {
            views[index].setVisibility(visibility_param);
        }
    }

    /**
     * Desp:设置TextView的左侧图标
     */
    public static void setLeftDrawable(TextView textView, Drawable drawable) {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first; without this the icon can draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * @param prefix       前缀,拼接标签文本之前的字符
     * @param tagnameStr   标签名的字符串
     * @param tags_new_arr 标签列表
     * @return 拼接了标签后的文本
     */
    public static SpannableStringBuilder buildGoodsTags(StringBuilder prefix, String tagnameStr, List<GoodsItem.GoodsNewType> tags_new_arr) {
        // Span length applied to each freshly inserted tag. For a one-character name it covers the
        // two leading spaces, the name and two of the three trailing spaces.
        int fontTypeSize = 5;
        float divideInteger = 0.90f;
        if (prefix == null)
            prefix = new StringBuilder("");//空指针处理
        SpannableStringBuilder resultStringSB = new SpannableStringBuilder(prefix.toString());//设置字符串变量
        // A working copy, so the caller's list is never modified when code-based tags are added.
        List<GoodsItem.GoodsNewType> goodsNewTypes = new ArrayList<>();
        if (tags_new_arr != null && tags_new_arr.size() > 0) {
            goodsNewTypes.addAll(tags_new_arr);//装饰标签的取名列表
        }

        // Returns early only when both sources are empty; either one alone is enough to build
        // tags.
        if (StringUtils.isEmpty(tagnameStr) && goodsNewTypes.size() == 0)
            return resultStringSB;//如果两类标签列表都为空,则返回原始字符

        if (!StringUtils.isEmpty(tagnameStr)) {
            // Codes are matched exactly after the comma split, so " 2" with a space is unknown and
            // skipped. A repeated code gives a repeated tag.
            String[] tags_ids = tagnameStr.split(",");
            for (int index = 0; index < tags_ids.length; index++) {
                GoodsItem.GoodsNewType goodsNewType = new GoodsItem.GoodsNewType();
                switch (tags_ids[index]) {
                    case "1"://名称1:"新";颜色:"8cde56"
                        goodsNewType.setTags_name("新");
                        goodsNewType.setTags_color("8cde56");
                        break;
                    case "2"://名称2:"荐";颜色:"81c9fe"
                        goodsNewType.setTags_name("荐");
                        goodsNewType.setTags_color("81c9fe");
                        break;
                    case "3"://名称3:"热";颜色:"ff8e77"
                        goodsNewType.setTags_name("热");
                        goodsNewType.setTags_color("ff8e77");
                        break;
                    case "100"://名称100:"促";颜色:"fcc727"
                        goodsNewType.setTags_name("促");
                        goodsNewType.setTags_color("fcc727");
                        break;
                    default:
                        // An unknown code gives no tag.
                        continue;
                }
                // Code-based tags come after the entries copied from the given list.
                goodsNewTypes.add(goodsNewType);
            }
        }
        if (goodsNewTypes.size() > 0) {
            for (int index = 0; index < goodsNewTypes.size(); index++) {
                // Each tag is inserted at the front, so the last entry ends up first. Example:
                // "1,3" with an empty list gives "  热     新   " followed by the prefix.
                resultStringSB.insert(0, "  " + goodsNewTypes.get(index).getTags_name() + "   ");
                // Spans set on earlier tags move right with their text, because an exclusive start
                // point shifts when text is inserted at its position.
                resultStringSB.setSpan(new RelativeSizeSpan(divideInteger), 0, fontTypeSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//标签文字缩小
                resultStringSB.setSpan(new ForegroundColorSpan(Color.WHITE), 0, fontTypeSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                try {
                    // If Color.parseColor rejects the color text, the exception is caught. That
                    // tag keeps its smaller, white text but gets no rounded background.
                    resultStringSB.setSpan(new RoundBackgroundSpan(Color.parseColor("#" + goodsNewTypes.get(index).getTags_color()), Color.WHITE), 0, fontTypeSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStringSB;
    }

}
