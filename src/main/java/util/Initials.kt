package util

/**
 * Upper-cased first letters of the first two words: "John Doe" gives "JD", a blank string gives "".
 */
fun String.initials(): String =
    trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).joinToString("") { it.first().uppercase() }
