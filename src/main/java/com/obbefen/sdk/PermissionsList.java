/*
 * Names permission areas as plain constants with no fields or methods. They run from bulk export,
 * delete and import through messaging, settings and billing areas to the reporting sections.
 */
package com.obbefen.sdk;

@SuppressWarnings("WeakerAccess")
public enum PermissionsList {
    EXPORT_ALL,
    DELETE_ALL,
    IMPORT_CONTACTS,
    MOBILE_APP,
    CHAT,
    CONTACTS,
    SCHEDULED,
    HISTORY,
    ACCOUNT_SETTINGS,
    MESSAGING_DATA,
    NUMBERS,
    E2S,
    DIST_LISTS,
    TTS_SETTINGS,
    API,
    AUTOMATION,
    CARRIER_LOOKUP,
    SUBSCRIBE_FORMS,
    AUTORECHARGE_SETTINGS,
    INVOICES,
    SUBACCOUNTS_SETTINGS,
    REPORTING_OVERVIEW,
    REPORTING_MESSAGES,
    REPORTING_CALLS,
    REPORTING_STATEMENTS,
    REPORTING_AUDIT_LOGS,
    REPORTING_SUBACCOUNTS
}
