package dateformat

import app.auth2.SmartDateTime

/**
 * A display formatter for a server date-time string, in the device zone.
 */
fun dateFormatterOf(input: String): SmartDateTime = SmartDateTime(input, null, null, 6)
