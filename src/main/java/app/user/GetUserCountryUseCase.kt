package app.user

import app.data.UserRepository

/** The ISO code of the signed-in user's country, or null when the account names none. */
class GetUserCountryUseCase(@JvmField val userRepository: UserRepository) {
    suspend operator fun invoke(): String? = userRepository.fetchCurrentUser().country?.id
}
