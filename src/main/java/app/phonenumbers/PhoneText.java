package app.phonenumbers;

/**
 * Phone numbers as the service stores them: international form, digits after a leading "+".
 */
public final class PhoneText {
    /**
     * "12025550123" gives "+12025550123"; a number that already has its "+", or holds anything
     * but digits, is returned as it is, and null stays null.
     */
    public static String withPlus(String phone) {
        if (phone == null) {
            return null;
        }
        String trimmed = phone.trim();
        if (!trimmed.isEmpty() && trimmed.chars().allMatch(Character::isDigit)) {
            return "+" + trimmed;
        }
        return trimmed;
    }
}
