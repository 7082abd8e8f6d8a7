package support

import obbefen.com.textmagicmessenger.R

/**
 * The rows of the help screen, in the order HelpFragment lists them (values()); the help click
 * handler (SwitchCallback kind 21) acts on the ordinal: about, terms, privacy, data usage, the
 * support e-mail and the support site.
 */
enum class HelpItem(@JvmField val titleRes: Int, @JvmField val iconRes: Int) {
    ABOUT(R.string.help_about, R.drawable.ic_help_24),
    TERMS(R.string.help_terms, R.drawable.ic_help_24),
    PRIVACY(R.string.help_privacy, R.drawable.ic_help_24),
    DATA_USAGE(R.string.help_data_usage, R.drawable.ic_data_34),
    CONTACT_US(R.string.help_contact_us, R.drawable.ic_help_24),
    SUPPORT_CENTER(R.string.help_support_center, R.drawable.ic_help_24);

    /** The row's key in the list's diff. */
    @JvmField
    val id: Int = ordinal
}
