/*
 * Turns app entities into JSON strings and back with Gson, one pair of methods per entity type, so
 * each can be stored as a single text value. Every pair maps null to null one way, and null or
 * empty text to null the other way, so a missing value stays missing after a round trip.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import obbefen.com.textmagicmessenger.core.entity.Avatar;
import obbefen.com.textmagicmessenger.core.entity.Country;
import obbefen.com.textmagicmessenger.core.entity.Currency;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.Timezone;
import obbefen.com.textmagicmessenger.core.entity.User;

/**
 * Each pair turns an entity into a String with Gson.toJson and back with Gson.fromJson, using a new Gson on every
 * call.
 */
public class Converters {

	/**
	 * A null entity gives null rather than reaching Gson.
	 */
	public String avatarToString(Avatar avatar) {
		if (avatar == null) return null;
		else return new Gson().toJson(avatar, Avatar.class);
	}

	public Avatar stringToAvatar(String string) {
		// Empty text is treated like null, so "" gives null instead of reaching Gson; malformed
		// JSON still reaches fromJson, which throws.
		if (TextUtils.isEmpty(string)) return null;
		else return new Gson().fromJson(string, Avatar.class);
	}

	public String countryToString(Country country) {
		if (country == null) return null;
		else return new Gson().toJson(country, Country.class);
	}

	public Country stringToCountry(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new Gson().fromJson(string, Country.class);
	}

	public String currencyToString(Currency currency) {
		if (currency == null) return null;
		else return new Gson().toJson(currency, Currency.class);
	}

	public Currency stringToCurrency(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new Gson().fromJson(string, Currency.class);
	}

	public String mediaToString(MyChatMessage.Media media) {
		if (media == null) return null;
		else return new Gson().toJson(media, MyChatMessage.Media.class);
	}

	public MyChatMessage.Media stringToMedia(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new Gson().fromJson(string, MyChatMessage.Media.class);
	}

	public String timezoneToString(Timezone timezone) {
		if (timezone == null) return null;
		else return new Gson().toJson(timezone, Timezone.class);
	}

	public Timezone stringToTimezone(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new Gson().fromJson(string, Timezone.class);
	}

	public String userToString(User user) {
		if (user == null) return null;
		else return new Gson().toJson(user, User.class);
	}

	/**
	 * A User is written with every field Gson serialises by default, so the stored text follows
	 * User's fields; when text written earlier lacks a field, parsing still succeeds and leaves
	 * that field at its default.
	 */
	public User stringToUser(String string) {
		if (TextUtils.isEmpty(string)) return null;
		else return new Gson().fromJson(string, User.class);
	}
}
