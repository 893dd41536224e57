/*
 * Checks how Timestamp turns a tick count into a date with named months and seasons and ordinal
 * day endings, and into a two-digit hour and minute.
 */
package ru.welnonex.cudgelroad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.welnonex.cudgelroad.Timekeeping.DAY;
import static ru.welnonex.cudgelroad.Timekeeping.HOUR;
import static ru.welnonex.cudgelroad.Timekeeping.MONTH;
import static ru.welnonex.cudgelroad.Timekeeping.YEAR;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TimekeepingTest {

    @Test
    void dateRunsAcrossMonthsSeasonsAndYears() {
        assertEquals("1st of Granite, Early Spring, Year 1", new Timekeeping.Timestamp(0).toString());
        // 1000000 ticks are 41 whole days of 24000 ticks plus two thirds of a day: the 14th of the
        // second 28-day month, at hour 16.
        assertEquals("14th of Slate, Mid Spring, Year 1", new Timekeeping.Timestamp(1000000).toString());
        assertEquals("2nd of Hematite, Early Summer, Year 1", new Timekeeping.Timestamp(3 * MONTH + DAY).toString());
        assertEquals("28th of Obsidian, Late Winter, Year 1", new Timekeeping.Timestamp(YEAR - 1).toString());
        assertEquals("3rd of Granite, Early Spring, Year 2", new Timekeeping.Timestamp(YEAR + 2 * DAY).toString());
    }

    @Test
    void dayOrdinalEndings() {
        // 11 to 13 take th although they end in 1 to 3, while 21 takes st.
        Map.of(1, "1st", 2, "2nd", 3, "3rd", 11, "11th", 12, "12th", 13, "13th", 21, "21st")
            .forEach((day, ordinal) -> assertEquals(ordinal + " of Granite, Early Spring, Year 1",
                new Timekeeping.Timestamp((day - 1) * DAY).toString()));
    }

    @Test
    void hourAndMinute() {
        assertEquals("16", new Timekeeping.Timestamp(1000000).getHour());
        assertEquals("00", new Timekeeping.Timestamp(1000000).getMinute());
        // 24500 is 500 ticks into the second day, half of a 1000-tick hour, so 00:30.
        assertEquals("00", new Timekeeping.Timestamp(24500).getHour());
        assertEquals("30", new Timekeeping.Timestamp(24500).getMinute());
        // 750 ticks into hour 13 are three quarters of an hour, so 45.
        assertEquals("13", new Timekeeping.Timestamp(3 * DAY + 13 * HOUR + 750).getHour());
        assertEquals("45", new Timekeeping.Timestamp(3 * DAY + 13 * HOUR + 750).getMinute());
    }
}
