/*
 * Immutable snapshot of an account profile. The constructor copies its seventeen arguments into
 * public final fields without checks, so any of them may be null, and building a display name is
 * the only behaviour.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class User {
    public final Avatar avatar;
    public final Double balance;
    public final Country country;
    public final Currency currency;
    public final String displayTimeFormat;
    public final Boolean emailAccepted;
    public final String firstName;
    public final String lastName;
    public final String status;
    public final String subaccountType;
    public final Timezone timezone;
    public final Integer id;
    public final String username;
    public final String email;
    public final String phone;
    public final Boolean phoneAccepted;
    public final String company;


    /**
     * The arguments come in a different order from the field declarations, so callers must follow
     * this parameter list; several are String, and a swap between them would still compile.
     */
    public User(
            Integer id,
            String username,
            String firstName,
            String lastName,
            String email,
            String status,
            Double balance,
            String phone,
            String company,
            Currency currency,
            Country country,
            Timezone timezone,
            String subaccountType,
            Boolean emailAccepted,
            Boolean phoneAccepted,
            Avatar avatar,
            String displayTimeFormat
    ) {
        this.id = id;
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.status = status;
        this.balance = balance;
        this.phone = phone;
        this.company = company;
        this.currency = currency;
        this.country = country;
        this.timezone = timezone;
        this.subaccountType = subaccountType;
        this.emailAccepted = emailAccepted;
        this.phoneAccepted = phoneAccepted;
        this.avatar = avatar;
        this.displayTimeFormat = displayTimeFormat;
    }

    /**
     * Joins first and last name with one space and trims the ends, so "Ann" and "" give "Ann". A
     * null part is formatted as the text "null", giving "Ann null".
     */
    public String getFullName() {
        return String.format("%s %s", firstName, lastName).trim();
    }
}
