/*
 * Checks date formatters handed out per application class against the policy the shared time zone
 * manager keeps for that application's name. Changing an application's default policy changes the
 * formatters already handed out for it, but not the default formatter or those of other
 * applications. The second test shows that the client policy fixes the zone at the offset of a
 * given instant, and that formatDate shortens the offset while format does not. The JVM default
 * zone is changed in the tests and restored after each one.
 */
package com.caldazo.gui.desktop.timezone;

import static org.junit.jupiter.api.Assertions.*;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTUIApplication;
import java.util.Date;
import java.util.TimeZone;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Date formatters per application and the default one. */
class CTDateFormatTest {

    /**
     * Formatters are requested by class, and the name each class returns is the key under which
     * setApplicationDefault stores that application's policy.
     */
    public static class App implements CTUIApplication {
        public String getName() {
            return "DateFormatTestApp";
        }

        public CTTimeZoneManager getTimeZoneManager() {
            return CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager()
                    .getApplicationManager(getName());
        }
    }

    /**
     * Has its own name, so its formatters keep the client policy while App's switch to GMT.
     */
    public static class OtherApp extends App {
        public String getName() {
            return "OtherDateFormatTestApp";
        }
    }

    /**
     * Has its own name, so the policy set here cannot affect App's formatters, whichever test runs
     * first, since the manager is shared.
     */
    public static class TokyoApp extends App {
        public String getName() {
            return "TokyoApp";
        }
    }

    static final String BASE = "MM/dd HH:mm:ss";
    /**
     * Captured at class load, before any test changes the default, so restoreZone puts back the
     * JVM's original zone.
     */
    static final TimeZone ZONE = TimeZone.getDefault();
    final CTTimeZoneManager manager = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();

    @AfterEach
    void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    void applicationFormattersFollowPolicyChangeDefaultStays() {
        CTDateFormat format = CTDateFormat.getDateFormatter(App.class);
        CTDateFormat withYear = CTDateFormat.getDateFormatterWithYear(App.class);
        CTDateFormat standard = CTDateFormat.getDefaultDateFormatter();
        CTDateFormat other = CTDateFormat.getDateFormatter(OtherApp.class);
        assertEquals(CTTZPolicy.CLIENT, format.getPolicy());
        assertEquals(BASE, format.toPattern());
        assertEquals("MM/dd/yyyy HH:mm:ss", withYear.toPattern());

        // Formatters obtained before this call must reflect the new policy; the year pattern, for
        // example, gains a trailing offset.
        manager.setApplicationDefault("DateFormatTestApp",
                new CTTZDisplayPolicy(CTTZPolicy.GMT, false));

        assertEquals(CTTZPolicy.GMT, format.getPolicy());
        assertEquals(0, format.getTimeZone().getRawOffset());
        // 86400000 ms is one day and 3845000 ms is 1 h 4 min 5 s, so in GMT the instant reads
        // 01/02 01:04:05, with the offset shortened to +00.
        assertEquals("01/02 01:04:05 (+00)", format.formatDate(new Date(86400000L + 3845000L)));
        assertEquals("MM/dd/yyyy HH:mm:ss (Z)", withYear.toPattern());
        assertSame(standard, CTDateFormat.getDefaultDateFormatter());
        assertEquals(BASE, standard.toPattern());
        // its new formatters agree with the old; another application's keep their policy
        assertEquals(format.toPattern(), CTDateFormat.getDateFormatter(App.class).toPattern());
        assertEquals(CTTZPolicy.CLIENT, other.getPolicy());
        assertEquals(BASE, other.toPattern());
        assertEquals(BASE, CTDateFormat.getDateFormatter(OtherApp.class).toPattern());
        assertEquals(CTTZPolicy.GMT, manager.getApplicationDefault("DateFormatTestApp").getPolicy());
        // An unknown application name gets the very default policy object, not a copy.
        assertSame(manager.getDefaultPolicy(), manager.getApplicationDefault("unknown"));
    }

    @Test
    void clientZoneIsFixedAtTheOffsetOfTheDateAndShortened() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        Date summer = new Date(1719792000000L); // 2024-07-01
        // The client zone is resolved for a summer instant in Berlin, when it is two hours
        // (7200000 ms) ahead. The fixed zone keeps that offset even for a winter instant.
        TimeZone fixed = manager.resolvePolicy(CTTZPolicy.CLIENT, summer).getTimeZoneDetails();
        assertEquals(7200000, fixed.getOffset(1704067200000L)); // 2024-01-01 too

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // The zone is now Tokyo, nine hours ahead, so instant 0 shows as 09:00:00. formatDate
        // writes the offset as +09, while format keeps the full pattern's +0900.
        manager.setApplicationDefault("TokyoApp", new CTTZDisplayPolicy(CTTZPolicy.CLIENT, true));
        CTDateFormat tokyo = CTDateFormat.getDateFormatter(TokyoApp.class);
        assertEquals("01/01 09:00:00 (+09)", tokyo.formatDate(new Date(0)));
        assertEquals("01/01 09:00:00 (+0900)", tokyo.format(new Date(0)));
    }
}
