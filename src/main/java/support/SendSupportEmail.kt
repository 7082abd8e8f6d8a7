/*
 * Opens an email chooser prefilled with a support subject naming the current user and a body
 * holding the platform and app version, one per line; when userFlow's first value is null it
 * returns without doing anything.
 */
package support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.obbefen.app.help.HelpFragment
import kotlinx.coroutines.flow.first
import obbefen.com.textmagicmessenger.R

internal suspend fun HelpFragment.sendSupportEmail() {
    val me = authRepo.repository.userFlow().first() ?: return
    val subject = getString(R.string.support_request_subject, me.username)
    val body = buildString {
        append(getString(R.string.platform_android)).append('\n')
        append(getString(R.string.about_app_version, requireContext().getAppVersion()))
    }
    requireContext().apply {
        try {
            startActivity(
                Intent(Intent.ACTION_SENDTO).apply {
                    // Using the mailto: data with ACTION_SENDTO limits the targets to email apps.
                    data = Uri.parse("mailto:")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("support@helpdesk.example"))
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                    putExtra(Intent.EXTRA_TEXT, body)
                }.let { intent ->
                    Intent.createChooser(intent, getString(R.string.send_email_chooser_title))
                }
            )
        } catch (e: ActivityNotFoundException) {
            // Reached when no app can handle the intent; any other exception shows a generic error
            // toast instead.
            showToast(R.string.not_found_email_clients_notification)
        } catch (e: Exception) {
            showToast(R.string.internal_unexpected_error)
        }
    }
}
