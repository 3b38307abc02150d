/*
 * Builds SimpleDateFormat instances whose pattern and time zone follow the desktop time-zone
 * manager's display policy. Each factory reads the abbreviation setting and a display policy and
 * turns them into a pattern with getFormatString. It then stores the policy and sets the time zone
 * that the manager resolves for that policy at the current moment. Application formatters register
 * as listeners with their application's time-zone manager, so displayPolicyChanged later rewrites
 * pattern, policy and zone in place; the shared default formatter is not registered.
 */
package com.caldazo.gui.desktop.timezone;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTUIApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CTDateFormat extends SimpleDateFormat
        implements CTTimeZoneListener {

    /**
     * Loaded at class initialization, before the format strings below that read from it.
     */
    private final static TimeZoneBundle bundle =
            TimeZoneBundle.getTZBundle();

    private final static String DATE_TIME_FORMAT = bundle.loadString("table.timestamp.format");
    private final static String FULL_DATE_TIME_FORMAT = bundle.loadString("table.full.timestamp.format");

    /**
     * Offset suffix used instead of the " z" zone pattern when abbreviation display is off.
     */
    private final static String GMT =
            bundle.loadString("table.timestamp.offset.suffix");

    private CTTZPolicy policy = null;

    /**
     * Base pattern the factory used, kept so a policy change keeps it.
     */
    private String baseFormat = DATE_TIME_FORMAT;

    /**
     * Built on the first getDefaultDateFormatter call and returned unchanged afterwards.
     */
    private static CTDateFormat defaultFormat = null;

    /**
     * Private, so instances only come from the factory methods, which set policy and time zone
     * after construction.
     */
    private CTDateFormat(final String format) {
        super(format);
    }

    /**
     * Returns a new DateFormat instance in accordance with the default display
     * policy specified for the application passed in the <code>app</code>
     * parameter. This date format object can be further inspected as to the
     * policy (client/server/GMT etc.) by using the <CODE>getPolicy()</CODE>
     * call available from this formatter.
     *
     * @param app
     *            The class used to look up the application.
     * @return A DateFormatter conforming to a application's default Display
     *         policy.
     */
    public static CTDateFormat getDateFormatter(final Class app) {

        CTDateFormat format = null;

        final CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
                .getTimeZoneManager();
        final CTUIApplication appl = CTDesktopToolkit.getDesktopToolkit()
                .getApplicationManager().lookupApplication(app);

        final boolean abbrevOffset = tzManager.getAbbreviationDisplay();
        final CTTZDisplayPolicy dispPolicy = tzManager
                .getApplicationDefault(appl.getName());
        final CTTZPolicy policy = dispPolicy.getPolicy();
        final boolean isAbbreviationShown = dispPolicy.isAbbreviationShown();

        final String formatString = CTDateFormat.getFormatString(
                abbrevOffset, policy, isAbbreviationShown,DATE_TIME_FORMAT);

        format = new CTDateFormat(formatString);
        format.policy = policy;
        // The zone is resolved for the current instant and reflects the offset in force at
        // creation until a policy change arrives.
        format.setTimeZone(tzManager.resolvePolicy(policy, new Date())
                .getTimeZoneDetails());

        // add as listener.
        appl.getTimeZoneManager().addTimeZoneListener(format);

        return format;

    }

    /**
     * Like {@link #getDateFormatter(Class)}, but uses the full timestamp
     * format that includes the year.
     *
     * @param app
     *            The class used to look up the application.
     * @return A DateFormatter conforming to a application's default Display
     *         policy.
     */
    public static CTDateFormat getDateFormatterWithYear(final Class app) {

        CTDateFormat format = null;

        final CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
                .getTimeZoneManager();
        final CTUIApplication appl = CTDesktopToolkit.getDesktopToolkit()
                .getApplicationManager().lookupApplication(app);

        final boolean abbrevOffset = tzManager.getAbbreviationDisplay();
        final CTTZDisplayPolicy dispPolicy = tzManager
                .getApplicationDefault(appl.getName());
        final CTTZPolicy policy = dispPolicy.getPolicy();
        final boolean isAbbreviationShown = dispPolicy.isAbbreviationShown();

        // Same steps as getDateFormatter, differing only in the base pattern.
        final String formatString = CTDateFormat.getFormatString(
                abbrevOffset, policy, isAbbreviationShown, FULL_DATE_TIME_FORMAT);

        format = new CTDateFormat(formatString);
        format.policy = policy;
        format.baseFormat = FULL_DATE_TIME_FORMAT;
        format.setTimeZone(tzManager.resolvePolicy(policy, new Date())
                .getTimeZoneDetails());

        // add as listener.
        appl.getTimeZoneManager().addTimeZoneListener(format);

        return format;

    }



    /**
     * Returns a time zone format instance consistent with the global default
     * display policy.
     *
     * @return A time zone format instance consistent with the global default.
     */
    public static CTDateFormat getDefaultDateFormatter() {

        // The cached instance keeps its first pattern and zone even if the default policy changes,
        // because it is not registered as a listener.
        if (CTDateFormat.defaultFormat != null) {
            return CTDateFormat.defaultFormat;
        }

        final CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
                .getTimeZoneManager();

        final boolean abbrevOffset = tzManager.getAbbreviationDisplay();
        final CTTZDisplayPolicy dispPolicy = tzManager
                .getDefaultPolicy();
        final CTTZPolicy policy = dispPolicy.getPolicy();
        final boolean isAbbreviationShown = dispPolicy.isAbbreviationShown();

        final String formatString = CTDateFormat.getFormatString(
                abbrevOffset, policy, isAbbreviationShown,DATE_TIME_FORMAT);

        defaultFormat = new CTDateFormat(formatString);
        defaultFormat.policy = policy;
        defaultFormat.setTimeZone(tzManager.resolvePolicy(policy, new Date())
                .getTimeZoneDetails());

        return defaultFormat;

    }

    /**
     * Returns the display string for the passed date according to this
     * formatter, with "00" dropped before a closing parenthesis.
     *
     * @param date
     *            The Date object to be formatted.
     * @return The String representation of the date.
     */
    public String formatDate(final Date date) {

        // Every occurrence of 00) is shortened to ), so text ending in (+0200) becomes (+02); the
        // inherited format method keeps the full form.
        final String formatted = super.format(date);
        return formatted.replaceAll("00\\)", "\\)");
    }


    /**
     * @return Returns the policy.
     */
    public CTTZPolicy getPolicy() {
        return policy;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.caldazo.gui.desktop.timezone.CTTimeZoneListener#displayPolicyChanged
     * (boolean, com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy)
     */
    public void displayPolicyChanged(final boolean abbrevOffSet,
            final CTTZDisplayPolicy dispPolicy) {

        // The pattern is rebuilt from the base pattern of the factory that created this instance.
        this.applyPattern(CTDateFormat.getFormatString(
                abbrevOffSet, dispPolicy.getPolicy(), dispPolicy
                        .isAbbreviationShown(), baseFormat));
        this.policy = dispPolicy.getPolicy();

        // must have changed time-zone resolved.
        final CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit()
                .getTimeZoneManager();
        // Resolved again because the new policy can map to a different zone.
        this.setTimeZone(tzManager.resolvePolicy(dispPolicy.getPolicy(),
                new Date()).getTimeZoneDetails());

    }


    private static String getFormatString(final boolean abbrevOffset,
            final CTTZPolicy policy, final boolean isAbbreviationShown, final String baseFormat ) {

        String formatString = null;
        // In a SimpleDateFormat pattern z prints the zone name, so abbrevOffset chooses between a
        // zone name and the bundle's offset suffix.
        final String suffix = abbrevOffset ? " z" : GMT;
        // Only the CLIENT policy can omit the suffix, and only when abbreviation is not shown;
        // every other policy always appends it. Example: base HH:mm, abbrevOffset true and a
        // non-CLIENT policy give HH:mm z.
        if (policy.equals(CTTZPolicy.CLIENT)) {
            if (isAbbreviationShown) {
                formatString = baseFormat + suffix;
            } else {
                formatString = baseFormat;
            }
        } else {
            formatString = baseFormat + suffix;
        }

        return formatString;
    }


}
