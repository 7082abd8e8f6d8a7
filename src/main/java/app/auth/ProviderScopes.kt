package app.auth

import auth.AuthScopes

/** What the app asks Google for: the OpenID scopes of AuthScopes kind 0. */
@JvmField
val GoogleAuthScopes = AuthScopes(0)

/** What the app asks Microsoft (Azure AD) for: AuthScopes kind 1. */
@JvmField
val AzureAuthScopes = AuthScopes(1)
