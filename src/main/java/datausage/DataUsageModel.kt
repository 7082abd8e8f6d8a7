package datausage

import obbefen.com.textmagicmessenger.R

/**
 * The rows of the settings screen, in the order SettingsFragment lists them (values()); each
 * opens the settings screen of the same name.
 */
enum class DataUsageModel(@JvmField val titleRes: Int, @JvmField val iconRes: Int) {
    ACCOUNT_DETAILS(R.string.account_details_title, R.drawable.ic_account_34),
    CHANGE_PASSWORD(R.string.settings_change_password, R.drawable.ic_settings_24),
    SENDER_SETTINGS(R.string.settings_sender_title, R.drawable.ic_globe_34),
    CUSTOM_FIELDS(R.string.custom_fields, R.drawable.custom_fields_list_icon),
    MY_DATA(R.string.mydata_title, R.drawable.ic_data_34);

    /** The row's key in the list's diff. */
    @JvmField
    val id: Int = ordinal
}
