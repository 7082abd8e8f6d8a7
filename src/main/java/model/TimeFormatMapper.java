package model;

/**
 * The companion object of TimeFormat. The time format is looked up through TimeFormat.getEntries(),
 * so the companion has no members of its own.
 */
public final class TimeFormatMapper {
}
