/*
 * Static helpers that shift, compare and format calendar dates, creating any SimpleDateFormat or
 * Calendar they need on every call, so no formatter state is shared between calls. Day shifts go
 * through Calendar.add on DAY_OF_YEAR in the default time zone and differ mainly in the output
 * pattern. The string overloads parse "yyyy-MM-dd" first and shift the current date instead when
 * parsing fails. Comparisons parse both sides to local midnight and compare millisecond values,
 * and in2Dates is built on compare2Date. Parse failures are printed and turned into default
 * results (0, -1, "一" or the expiry text) rather than thrown.
 */
package com.talretec.uplus_t.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 对时间做加减
     * @param date 要加减的日期
     * @param addDays 加减天数
     * @return String
     * */
    public static String addDays(Date date, int addDays){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Calendar.getInstance uses the device's default time zone and locale, so the same Date
        // can land on a different calendar day on another device.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        // Adding to DAY_OF_YEAR rolls over month and year ends, so the 30th of the last month plus
        // 3 days gives the 2nd of the next month in the following year; negative values move
        // backwards.
        rightNow.add(Calendar.DAY_OF_YEAR, addDays);//日期加addDays天
        Date newDate = rightNow.getTime();
        String retStr = sdf.format(newDate);
        return retStr;
    }
    /**
     * Same shift as addDays but date-only; both String overloads below rely on this exact
     * "yyyy-MM-dd" output, including the substring(5) cut.
     */
    public static String addDays_yymmdd(Date date, int addDays){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.add(Calendar.DAY_OF_YEAR, addDays);//日期加addDays天
        Date newDate = rightNow.getTime();
        String retStr = sdf.format(newDate);
        return retStr;
    }
    public static String addDayWithMonthNumber(Date date, int addDays){
        // Pattern "d" yields only the unpadded day of month, so a shift landing on the 5th returns
        // "5" with no month or year.
        SimpleDateFormat sdf = new SimpleDateFormat("d");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.add(Calendar.DAY_OF_YEAR, addDays);//日期加addDays天
        Date newDate = rightNow.getTime();
        String retStr = sdf.format(newDate);
        return retStr;
    }
    /**
     * Returns the shifted Date itself, keeping the input's time of day, instead of a formatted
     * string.
     */
    public static Date addDaysToDate(Date date, int addDays){
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.add(Calendar.DAY_OF_YEAR, addDays);//日期加addDays天
        Date newDate = rightNow.getTime();
        return newDate;
    }
    /**
     * 对时间做加减
     * @param dateLong 要加减的日期yyyy-MM-dd
     * @param addDays 加减天数
     * @return String return format MM-dd
     * */
    public static String addDays_classTable(String dateLong, int addDays){
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 30 in February
        // rolls into the next month instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(dateLong);
            String dateStr = addDays_yymmdd(date, addDays);
            // Dropping the first five characters removes the year and its dash, leaving "MM-dd".
            return dateStr.substring(5);
        } catch (ParseException e) {
            e.printStackTrace();
            // On unparsable input the current moment is shifted instead, so callers still get a
            // date string rather than an error.
            Date date = new Date();
            String dateStr = addDays_yymmdd(date, addDays);
            return dateStr.substring(5);
        }
    }
    /**
     * 对时间做加减
     * @param dateLong 要加减的日期yyyy-MM-dd
     * @param addDays 加减天数
     * @return String return format yyyy-MM-dd
     * */
    public static String addDays_yymmdd(String dateLong, int addDays){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(dateLong);
            String dateStr = addDays_yymmdd(date, addDays);
            return dateStr;
        } catch (ParseException e) {
            e.printStackTrace();
            Date date = new Date();
            String dateStr = addDays_yymmdd(date, addDays);
            return dateStr;
        }
    }
    /**
     * 判断时间是否在时间段内 yyyy-mm-dd
     * @param nowTime 当前要检查是否在范围内的时间
     * @param beginTime 范围开始时间
     * @param endTime 范围终止时间
     * @return boolean 如果nowtime的值大于等于beigntime的值,并且小于endtime的值时,return true,否则返回false
     * */
    public static boolean in2Dates(String nowTime, String beginTime, String endTime){
        boolean bRet = false;
        // Range is half-open: a date equal to beginTime counts, one equal to endTime does not.
        // Because compare2Date returns 0 on a parse failure, an unparsable beginTime acts like no
        // lower bound, and an unparsable nowTime or endTime makes the result false.
        if(compare2Date(nowTime,beginTime) >= 0 && compare2Date(nowTime,endTime) < 0)
            bRet = true;
        return bRet;

    }
    /**
     * 当前日期加上(一周首日 - 7)天
     * @return String yyyy-MM-dd
     * */
    public static String getFirstDayOfWeek(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar rightNow = Calendar.getInstance();
        // getFirstDayOfWeek is 1 (Sunday) or 2 (Monday) depending on locale, so the offset is -6
        // or -5 days from today regardless of today's weekday.
        rightNow.add(Calendar.DAY_OF_YEAR, rightNow.getFirstDayOfWeek() - 7);
        Date newDate = rightNow.getTime();
        String retStr = sdf.format(newDate);
        return retStr;
    }
    /**
     * 对时间做加减
     * @param date 要加减的日期
     * @param addDays 加减天数
     * @return String return format M月d日
     * */
    public static String addDays_monthDay(Date date, int addDays){
        // Unpadded month and day with Chinese suffixes, e.g. month 3 day 7 gives "3月7日".
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.add(Calendar.DAY_OF_YEAR, addDays);//日期加addDays天
        Date newDate = rightNow.getTime();
        String retStr = sdf.format(newDate);
        return retStr;
    }
    /**
     * 比较两个日期 yyyy-MM-dd
     * @param date1 日期1
     * @param date2 日期2
     * @return int  date1大于date2:1,小于:-1，等于或解析失败:0
     * */
    public static int compare2Date(String date1, String date2){
        int ret = 0;
        try {
            // parse reads only the leading date, so text after it, such as a time, is ignored and
            // both values are local midnight.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date dd1 = format.parse(date1);
            Date dd2 = format.parse(date2);
            // Equal dates leave ret at 0, the same value a parse failure returns, so callers
            // cannot tell the two apart.
            if (dd1.getTime() > dd2.getTime()) {
                ret = 1;
            } else if (dd1.getTime() != dd2.getTime()) {
                ret = -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 判断一个日期是否大于今
     * @param date 要判断的日期
     * @return int  大于:1,小于:-1，等于:0
     * */
    public static int compare2Today(String date){
        int ret = 0;
        Date dd1 = null;
        Date dd2 = null;

        try {
            // 设置时间的格式
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            dd1 = format.parse(date);// 获取日期对象
            dd2 = new Date();// 获取当前时间的日期对象
            // 再将时间进行格式化
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            String ds = s.format(dd2);
            dd2 = s.parse(ds);// 格式化后的时间
            if (dd1.getTime() > dd2.getTime()) {
                ret = 1;
            } else if (dd1.getTime() == dd2.getTime()) {
                ret = 0;
            } else ret = -1;
        } catch (ParseException e) {
            // An unparsable date leaves ret at 0, the same as "today".
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 判断当前时间是否在23:00-7:59范围内
     * @return boolean 如果在范围内，则返回true，不在则返回false
     * */
    public static boolean in23to8(){
        Calendar c = Calendar.getInstance();
        // True for hours 23 and 0 through 7, so 7:59 is inside and 8:00 and 22:59 are outside.
        boolean bRet = c.get(Calendar.HOUR_OF_DAY)>=23||c.get(Calendar.HOUR_OF_DAY)<8;
        return bRet;

    }
    /**
     * 获取当前日期距离结束日期的剩余时间描述
     * @param endDate 结束日期 yyyy-MM-dd HH:mm:ss
     * @return String 大于1天的：X天，小于天的X小时Y分钟，如果当前时间已过目标时间endDate，则返回已到期
     * */
    public static String getLeftDayandHHMM(String endDate){
        String ret = "";
        if(endDate == null || endDate.equals("")){
            ret = "已到期";
        }else{
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date =  df.parse(endDate);
                // Millisecond difference against the current clock; anything at or before now is
                // reported as expired.
                long diff = date.getTime() - System.currentTimeMillis();
                if(diff <= 0){
                    ret = "已到期";
                }else{
                    diff = diff / 1000;
                    long day = 0;

                    // Whole days, truncated: 3 days 23 hours left shows "3天".
                    day = diff / (24 * 60 * 60);
                    String sDay = String.valueOf(day);
                    if (day >= 1) {
                        ret = sDay + "天";

                    } else {
                        // Only reached when under one day remains; e.g. 5000 s gives 5000 / 3600 =
                        // 1 hour and 1400 / 60 = 23 minutes, "1小时23分钟". Under a minute left gives
                        // "0小时0分钟".
                        long hour = diff % (24 * 60 * 60) / (60 * 60);
                        long minute = diff % (24 * 60 * 60) % (60 * 60) / 60;
                        ret = hour + "小时" + minute + "分钟";
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable end date is shown as expired rather than raising an error.
                ret = "已到期";
            }

        }
        return ret;
    }
    /**
     * 取某天的周一日期对象
     * @param date  某一天
     * @return Date
     * */
    public static Date getMondayFromDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -1); //先退一天，使周日归入前一周
        // Setting DAY_OF_WEEK moves within the Calendar's week, whose start follows the locale.
        // With Sunday-first weeks a Sunday input steps back to Saturday and lands on the Monday
        // six days earlier, and a Monday input steps to Sunday and comes back to itself. With
        // Monday-first weeks that Sunday belongs to the previous week, so a Monday input yields
        // the Monday seven days earlier. The time of day is kept.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date mondayDate = cal.getTime();
        return mondayDate;
    }
    /**
     * 取某天的周一日期字符串
     * @param date  某一天
     * @return String yyyy-MM-dd
     * */
    public static String getMondayStrFromDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Same one-day step back as getMondayFromDate, so both methods return the same Monday for
        // any input.
        cal.add(Calendar.DAY_OF_MONTH, -1); //先退一天，使周日归入前一周
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date mondayDate = cal.getTime();
        // Formatting drops the time of day that setTime carried over from the input.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(mondayDate);
    }
    /**
     * 取某天是星期几的文字
     * @param dateStr  某一天字符串
     * @return String
     * */
    public static String getDayOfWeek(String dateStr){
        // "一" is the fallback for blank input and for unparsable strings, since the catch leaves
        // this initial value.
        String mondayDate ="一";
        if(dateStr==null||dateStr.equals("")){
            dateStr = "一";
            return dateStr;
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sf.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in every locale, so
            // the cases map directly to weekday characters.
            switch (cal.get(Calendar.DAY_OF_WEEK)){
                case 1:
                    mondayDate = "日";
                    break;
                case 2:
                    mondayDate = "一";
                    break;
                case 3:
                    mondayDate = "二";
                    break;
                case 4:
                    mondayDate = "三";
                    break;
                case 5:
                    mondayDate = "四";
                    break;
                case 6:
                    mondayDate = "五";
                    break;
                case 7:
                    mondayDate = "六";
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mondayDate;
    }
    /**
     * 取某天是星期几的文字，带"周"前缀
     * @param dateStr  某一天字符串
     * @return String
     * */
    public static String getDayOfWeekWithPrefix(String dateStr){
        // Sunday gives "周日"; blank or unparsable input gives "周一" through getDayOfWeek's fallback.
        return "周"+getDayOfWeek(dateStr);
    }

    /**
     * 取两天的天数差，结果为date2 - date1
     * @param date1 时间1
     * @param date2 时间2
     * @return int
     * */
    public static int getPeriodDays(String date1, String date2){
        // -1 on a parse failure is indistinguishable from a real difference of minus one day.
        int iRet = -1;
        try {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = time.parse(date1);
            Date d2 = time.parse(date2);
            long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
            // Integer division truncates toward zero, e.g. 172800000 ms gives 2; passing date2
            // earlier than date1 gives a negative count.
            long days = diff / (1000 * 60 * 60 * 24);
            iRet = (int)days;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return iRet;
    }
    public static Date getMonthAdd(Date date, int addMonth){
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        // Calendar.add clamps the day to the target month's length, so the 31st plus one month
        // lands on the 30th, or on the last day of February.
        rightNow.add(Calendar.MONTH, addMonth);
        Date newDate = rightNow.getTime();
        return newDate;
    }


    /**
     * Despite the name, any SimpleDateFormat pattern is accepted; an invalid pattern makes the
     * constructor throw IllegalArgumentException.
     */
    public static String getDateYyyyMM(Date date,String formatStr){
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(date);
    }
}
