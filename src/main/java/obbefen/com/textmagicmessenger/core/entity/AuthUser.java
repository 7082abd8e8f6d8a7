/*
 * Models the signed-in account as an immutable snapshot. fromTMUser copies an SDK TMUser field by
 * field and turns its currency, country and time zone into the nested Currency, Country and
 * Timezone holders, while empty() builds a placeholder with no user data. Every field is final and
 * exposed only through getters, so a changed account means building a new instance. getFullName is
 * the one derived value; each other getter returns its stored field as is.
 */
package obbefen.com.textmagicmessenger.core.entity;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMCountry;
import com.obbefen.sdk.resource.instance.TMCurrency;
import com.obbefen.sdk.resource.instance.TMTimeZone;
import com.obbefen.sdk.resource.instance.TMUser;

public class AuthUser {
    private final String avatar;
    private final Double balance;
    private final String company;
    private final Country country;
    private final Currency currency;
    private final String displayTimeFormat;
    private final String email;
    private final Boolean emailAccepted;
    private final String firstName;
    private final Integer id;
    private final String lastName;
    private final String phone;
    private final Boolean phoneAccepted;
    private final String status;
    private final String subaccountType;
    private final Timezone timezone;
    private final String username;

    /**
     * Arguments are assigned by name, so callers such as empty() and fromTMUser must follow this
     * parameter order, from displayTimeFormat first to avatar last. The boxed types let any value
     * be null.
     */
    public AuthUser(String displayTimeFormat, Integer id, String username, String firstName, String lastName, String email,
                    String status, Double balance, String phone, String company, Currency currency, Country country, Timezone timezone, String subaccountType,
                    Boolean emailAccepted, Boolean phoneAccepted, String avatar) {
        this.displayTimeFormat = displayTimeFormat;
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
    }

    /**
     * Builds a placeholder with id -1, balance 0.0 and both accepted flags false. Every other
     * field stays null, including the nested currency, country and timezone, so callers of those
     * getters must expect null.
     */
    public static AuthUser empty() {
        return new AuthUser(
                null,
                -1,
                null,
                null,
                null,
                null,
                null,
                (double) 0,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                false,
                null);
    }

    public static AuthUser fromTMUser(TMUser u) {
        // displayTimeFormat is not read from TMUser and stays null. The nested factories are
        // called on u.getCurrency(), u.getCountry() and u.getTimeZone() directly, and each factory
        // calls a getter on its argument, so a null currency, country or time zone in u throws
        // NullPointerException here.
        return new AuthUser(null, u.getId(), u.getUsername(), u.getFirstName(), u.getLastName(),
                u.getEmail(), u.getStatus(), u.getBalance(), u.getPhone(), u.getCompany(),
                Currency.fromTMCurrency(u.getCurrency()), Country.fromTMCountry(u.getCountry()),
                Timezone.fromTMTimezone(u.getTimeZone()), u.getSubAccountType(), u.isEmailAccepted(),
                u.isPhoneAccepted(), u.getAvatarUrl());
    }

    /**
     * The return type is Object although the stored value is a String, so callers must cast to use
     * it as text; getCompany and getPhone work the same way.
     */
    public Object getAvatar() {
        return this.avatar;
    }

    public Double getBalance() {
        return this.balance;
    }

    public Object getCompany() {
        return this.company;
    }

    public Country getCountry() {
        return this.country;
    }

    public Currency getCurrency() {
        return this.currency;
    }

    public String getDisplayTimeFormat() {
        return this.displayTimeFormat;
    }

    public String getEmail() {
        return this.email;
    }

    public Boolean getEmailAccepted() {
        return this.emailAccepted;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getFullName() {
        // Each name part passes through Util.nullToEmpty before the two are joined with one space.
        // trim() then drops the space left at either end when a part contributes nothing.
        return (Util.nullToEmpty(getFirstName()) + " " + Util.nullToEmpty(getLastName())).trim();
    }

    public Integer getId() {
        return this.id;
    }

    public String getLastName() {
        return this.lastName;
    }

    public Object getPhone() {
        return this.phone;
    }

    public Boolean getPhoneAccepted() {
        return this.phoneAccepted;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSubaccountType() {
        return this.subaccountType;
    }

    public Timezone getTimezone() {
        return this.timezone;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * Holds a time-zone record independent of the SDK type; fromTMTimezone passes id, area, dst,
     * offset and the zone name from TMTimeZone in the constructor's order.
     */
    public static class Timezone {
        private final String area;
        private final Integer dst;
        private final Integer id;
        private final Integer offset;
        private final String timezone;

        public Timezone(Integer id, String area, Integer dst, Integer offset, String timezone) {
            this.id = id;
            this.area = area;
            this.dst = dst;
            this.offset = offset;
            this.timezone = timezone;
        }

        public static Timezone fromTMTimezone(TMTimeZone tz) {
            return new Timezone(tz.getId(), tz.getArea(), tz.getDst(), tz.getOffset(), tz.getTimeZone());
        }

        public String getArea() {
            return this.area;
        }

        public Integer getDst() {
            return this.dst;
        }

        public Integer getId() {
            return this.id;
        }

        public Integer getOffset() {
            return this.offset;
        }

        public String getTimezone() {
            return this.timezone;
        }
    }

    public static class Currency {
        private final String htmlSymbol;
        private final String id;
        private final String unicodeSymbol;

        /**
         * The parameter order is unicodeSymbol, id, htmlSymbol, unlike the top-level Currency
         * class, which takes id, htmlSymbol, unicodeSymbol. All three are strings, so mixing up
         * the two orders swaps values without a compile error.
         */
        public Currency(String unicodeSymbol, String id, String htmlSymbol) {
            this.unicodeSymbol = unicodeSymbol;
            this.id = id;
            this.htmlSymbol = htmlSymbol;
        }

        public static Currency fromTMCurrency(TMCurrency c) {
            return new Currency(c.getUnicodeSymbol(), c.getId(), c.getHtmlSymbol());
        }

        public String getHtmlSymbol() {
            return this.htmlSymbol;
        }

        public String getId() {
            return this.id;
        }

        public String getUnicodeSymbol() {
            return this.unicodeSymbol;
        }
    }

    /**
     * Holds a country as two fields; fromTMCountry maps TMCountry's countryId and countryName to
     * id and name.
     */
    public static class Country {
        private final String id;
        private final String name;

        public Country(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public static Country fromTMCountry(TMCountry c) {
            return new Country(c.getCountryId(), c.getCountryName());
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
