package obbefen.com.textmagicmessenger.core.util;

import android.text.TextUtils;

import n6.i_2;

import obbefen.com.textmagicmessenger.core.entity.Avatar;
import obbefen.com.textmagicmessenger.core.entity.Country;
import obbefen.com.textmagicmessenger.core.entity.Currency;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.Timezone;
import obbefen.com.textmagicmessenger.core.entity.User;

/**
 * Each pair turns an entity into a String with i_2.h and back with i_2.b, using a new i_2 on every
 * call.
 */
public class Converters {

	/**
	 * A null entity gives null rather than reaching i_2.
	 */
	public String avatarToString(Avatar avatar) {
		if (avatar == null) return null;
		else return new i_2().h(avatar, Avatar.class);
	}

	/**
	 * Both null and "" give null. A null stored by the matching ...ToString method therefore comes
	 * back as null.
	 */
	public Avatar stringToAvatar(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new i_2().b(string, Avatar.class);
	}

	public String countryToString(Country country) {
		if (country == null) return null;
		else return new i_2().h(country, Country.class);
	}

	public Country stringToCountry(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new i_2().b(string, Country.class);
	}

	public String currencyToString(Currency currency) {
		if (currency == null) return null;
		else return new i_2().h(currency, Currency.class);
	}

	public Currency stringToCurrency(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new i_2().b(string, Currency.class);
	}

	public String mediaToString(MyChatMessage.Media media) {
		if (media == null) return null;
		else return new i_2().h(media, MyChatMessage.Media.class);
	}

	public MyChatMessage.Media stringToMedia(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new i_2().b(string, MyChatMessage.Media.class);
	}

	public String timezoneToString(Timezone timezone) {
		if (timezone == null) return null;
		else return new i_2().h(timezone, Timezone.class);
	}

	public Timezone stringToTimezone(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new i_2().b(string, Timezone.class);
	}

	public String userToString(User user) {
		if (user == null) return null;
		else return new i_2().h(user, User.class);
	}

	public User stringToUser(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new i_2().b(string, User.class);
	}
}
