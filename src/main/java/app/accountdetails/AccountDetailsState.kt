package app.accountdetails

/**
 * Whether the account's email address and mobile number are verified, as the account details
 * screen's prompt reads them (ResultCollector mode 4); null when not known.
 */
data class AccountDetailsState(
    val emailVerified: Boolean? = null,
    val phoneVerified: Boolean? = null,
)
