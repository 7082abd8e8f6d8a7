package app.work.store

/**
 * A use case's holder: the object it works on ([resource]: a repository, or the assets the
 * countries come from) and what it keeps alongside ([content]: the countries once read, for the
 * shared instance App creates).
 */
class SendMessageUseCase(@JvmField val resource: Any?) {
    @JvmField
    var content: Any? = null
}
