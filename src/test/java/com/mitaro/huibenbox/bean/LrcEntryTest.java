/*
 * Checks LrcEntry.parseLrc on mixed lyric text. The tag line and the untimed line are dropped, a
 * line with two time stamps gives one entry per stamp, and Collections.sort orders the entries by
 * time.
 */
package com.mitaro.huibenbox.bean;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LrcEntryTest {

    @Test
    public void parsesTimedLinesAndSortsByTime() {
        // [01:00.5] becomes 60500 ms, one minute plus half a second, and [00:05.50] becomes 5500.
        // The part after the dot is therefore read as a fraction of a second.
        List<LrcEntry> list = LrcEntry.parseLrc("[ti:Song]\n[00:05.50]Second\r\n[00:01.00][01:00.5]First and last\nno time\n");
        assertEquals(3, list.size());
        Collections.sort(list);
        assertEquals(1000, list.get(0).getTime());
        assertEquals("First and last", list.get(0).getText());
        assertEquals(5500, list.get(1).getTime());
        assertEquals("Second", list.get(1).getText());
        assertEquals(60500, list.get(2).getTime());
        assertTrue(LrcEntry.parseLrc("").isEmpty());
    }
}
