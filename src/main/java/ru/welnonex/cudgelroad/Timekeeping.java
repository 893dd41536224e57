/*
 * Converts a world's full time in ticks into a calendar of twelve named stone months grouped into
 * early, mid and late thirds of four seasons. Each tick constant builds on the one before.
 * Timestamp derives the year, then the month, then the day by subtracting the larger units.
 * MONTH_NAME supplies each month's name and season for the formatted date.
 */
package ru.welnonex.cudgelroad;

public class Timekeeping {
    public static final long TICK = 1;
    /**
     * Each unit is a multiple of the one before: an hour is 1000 ticks, a day 24000, a month
     * 168000 and a year 2016000.
     */
    public static final long HOUR = 1000 * TICK;
    public static final long DAY = 24 * HOUR;
    public static final long WEEK = 7 * DAY;
    public static final long MONTH = 4 * WEEK;
    public static final long SEASON = 3 * MONTH;
    public static final long YEAR = 4 * SEASON;

    private static final String EARLY = "Early";
    private static final String MID = "Mid";
    private static final String LATE = "Late";

    private static final String SPRING = "Spring";
    private static final String SUMMER = "Summer";
    private static final String AUTUMN = "Autumn";
    private static final String WINTER = "Winter";

    /**
     * The mod-100 checks keep the teens regular, so 1 gives 1st, 11 gives 11th, 21 gives 21st and
     * 112 gives 112th.
     */
    private static String ordinalSuffix(int day) {
        int mod_ten = day % 10;
        int mod_hun = day % 100;
        if (mod_ten == 1 && mod_hun != 11) {
            return day + "st";
        }
        if (mod_ten == 2 && mod_hun != 12) {
            return day + "nd";
        }
        if (mod_ten == 3 && mod_hun != 13) {
            return day + "rd";
        }
        return day + "th";
    }

    /**
     * valueOf(long) indexes values() by position rather than by the count field, so the constants
     * must stay in month order starting at GRANITE.
     */
    public enum MONTH_NAME {
        GRANITE("Granite", 0, EARLY, SPRING),
        SLATE("Slate", 1, MID, SPRING),
        FELSITE("Felsite", 2, LATE, SPRING),
        HEMATITE("Hematite", 3, EARLY, SUMMER),
        MALACHITE("Malachite", 4, MID, SUMMER),
        GALENA("Galena", 5, LATE, SUMMER),
        LIMESTONE("Limestone", 6, EARLY, AUTUMN),
        SANDSTONE("Sandstone", 7, MID, AUTUMN),
        TIMBER("Timber", 8, LATE, AUTUMN),
        MOONSTONE("Moonstone", 9, EARLY, WINTER),
        OPAL("Opal", 10, MID, WINTER),
        OBSIDIAN("Obsidian", 11, LATE, WINTER);


        MONTH_NAME(String name, int count, String subseason, String season) {
            this.name = name;
            this.count = count;
            this.subseason = subseason;
            this.season = season;
        }

        public final String name;
        public final int count;
        public final String subseason;
        public final String season;

        public static MONTH_NAME valueOf(long count) {
            // The cast happens before % 12, so the month() results 0 to 11 map directly to the
            // matching constant.
            return MONTH_NAME.values()[(int) count % 12];
        }
    }

    public record Timestamp(long time) {
        /** The number of minutes of the hour. */
        public String getMinute() {
            // Scales the remaining ticks within the hour to the range 0 to 59; for example, time
            // 6500 leaves 500 ticks, and 500 * 60 / 1000 gives "30".
            return String.format("%02d", time % HOUR * 60 / HOUR);
        }

        /** The number of hours of the day. */
        public String getHour() {
            return String.format("%02d", time % DAY / HOUR);
        }

        /** The number of days of the month, starting from 0. */
        private int day() {
            // For time 200000, year() is 0 and month() is 200000 / 168000 = 1; the 32000 ticks
            // left give day 1. toString then yields "2nd of Slate, Mid Spring, Year 1", and
            // getHour gives "08".
            return (int) ((time - year() * YEAR - month() * MONTH) / DAY);
        }

        /** The number of days of the month, starting from 1. */
        public String getDay() {
            return String.valueOf(day() + 1);
        }

        /** The number of months of the year, starting from 0. */
        private int month() {
            return (int) ((time - year() * YEAR) / MONTH);
        }

        /** The name of the month. */
        public String getMonth() {
            return MONTH_NAME.valueOf(month()).name;
        }

        /** The subseason. (Early, Mid, Late) */
        public String getSubseason() {
            return MONTH_NAME.valueOf(month()).subseason;
        }

        /** The season. (Spring, Summer, Autumn, Winter) */
        public String getSeason() {
            return MONTH_NAME.valueOf(month()).season;
        }

        /** The number of years, starting from 0. */
        private int year() {
            return (int) (time / YEAR);
        }

        /** The number of years, starting from 1. */
        public String getYear() {
            return String.valueOf(year() + 1);
        }

        @Override
        public String toString() {
            return ordinalSuffix(day() + 1) + " of " +
                    getMonth() + ", " +
                    getSubseason() + " " + getSeason() + ", " +
                    "Year " + getYear();
        }
    }
}
