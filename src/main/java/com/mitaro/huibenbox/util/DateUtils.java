/*
 * Turns a "minutes:seconds:milliseconds" line timestamp into a millisecond count.
 */
package com.mitaro.huibenbox.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 配音台词的时间点 "分:秒:毫秒"（如 "01:02:345"）转成毫秒；格式不对时返回0
     */
    public static long dateToMillis(String time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss:SSS");
        // Parsing in UTC keeps the epoch value equal to the duration: "01:02:345" gives 60000 +
        // 2000 + 345 = 62345, with no local offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
