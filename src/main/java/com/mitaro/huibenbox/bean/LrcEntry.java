/*
 * Holds one timed lyric line and parses LRC text into such lines. Entries are returned in file
 * order, and compareTo orders them by time for any later sort.
 */
package com.mitaro.huibenbox.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一行歌词：时间（毫秒）与文字，按时间排序
 */
public class LrcEntry implements Comparable<LrcEntry> {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    private final long time;
    private final String text;

    public LrcEntry(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    @Override
    public int compareTo(LrcEntry entry) {
        return Long.compare(time, entry.time);
    }

    /**
     * 解析LRC文本，如 "[00:02.50]歌词"；一行可带多个时间，没有时间的行略过
     */
    public static List<LrcEntry> parseLrc(String lrcText) {
        List<LrcEntry> entries = new ArrayList<LrcEntry>();
        if (lrcText == null) {
            return entries;
        }
        for (String line : lrcText.split("\\r?\\n")) {
            Matcher m = TIME.matcher(line);
            List<Long> times = new ArrayList<Long>();
            int end = 0;
            // Only tags packed at the very start of a line count: [00:01][00:02]hi gives two
            // entries at 1000 and 2000 ms, while hi[00:03] gives none.
            while (m.find() && m.start() == end) {
                String frac = m.group(3) == null ? "0" : m.group(3);
                // The fraction is padded, then cut to three digits: .5 and .50 give 500 ms, .123
                // gives 123 and no fraction gives 0. So [01:05.5] is 65500 ms.
                long ms = Long.parseLong((frac + "00").substring(0, 3));
                times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + ms);
                end = m.end();
            }
            // The text after the tags is trimmed and may be empty.
            String text = line.substring(end).trim();
            for (Long t : times) {
                entries.add(new LrcEntry(t, text));
            }
        }
        return entries;
    }
}
