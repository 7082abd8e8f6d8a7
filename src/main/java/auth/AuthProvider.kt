package auth

/**
 * Who signs the user in: the app's own username and password, or Google or Microsoft through their
 * sign-in pages.
 */
enum class AuthProvider {
    BASE,
    GOOGLE,
    MICROSOFT,
}
