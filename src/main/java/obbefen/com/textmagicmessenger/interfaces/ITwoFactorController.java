/*
 * Drives a two-factor login: requesting and accepting codes, choosing SMS or question
 * verification, and logout.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface ITwoFactorController {

    void requestCode();

    void acceptCodeAuth(String email);

    void onSmsVerificationChoosen();

    void onQuestionVerificationChoosen();

    void acceptQuestionAuth(String question);

    String getAuthEmail();

    String getAuthPhone();

    String getQuestion();

    void logout();


}
