/*
 * Holds one sender number with its country code, the country name looked up for that code, a
 * section id and a chat id. The three section constants group senders. setIdSection keeps the
 * stored id within those three, and getSectionNameById turns an id into a localized heading
 * through the application context.
 */
package obbefen.com.textmagicmessenger.models;

import android.app.Application;

import java.io.Serializable;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class SenderSettings implements Serializable{
    public static final int MY_COUNTRY_SECTION = 1;
    public static final int SPECIAL_COUNTRIES_SECTION = 2;
    public static final int OTHER_COUNTRIES_SECTION = 3;

    private String countryName,country,number;
    /**
     * Stays 0 until setIdSection is called; after that it is always one of the three section
     * constants.
     */
    private int idSection;
    private int chatId;

    /**
     * The name comes from AppUtil.getCountryName. When that gives null, the fixed text "Unknown
     * name" is stored instead, so a new instance never has a null country name.
     */
    public SenderSettings(String country, String number) {
        this.country = country;
        this.countryName = AppUtil.getCountryName(country);
        this.number = number;

        if(countryName == null){
            countryName = "Unknown name";
        }
    }

    /**
     * Returns null for any id other than the three section constants, for example 0, so callers
     * must handle that case.
     */
    public static String getSectionNameById(int id){
        switch (id){
            case MY_COUNTRY_SECTION:
                return App.getContext().getString(R.string.my_country);
            case SPECIAL_COUNTRIES_SECTION:
                return App.getContext().getString(R.string.special_countries);
            case OTHER_COUNTRIES_SECTION:
                return App.getContext().getString(R.string.other_countries);
        }
        return null;
    }

    public int getChatId() {
        return chatId;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getIdSection() {
        return idSection;
    }

    public String getNumber() {
        return number;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Any other value, such as 0 or 7, is stored as MY_COUNTRY_SECTION.
     */
    public void setIdSection(int idSection) {
        switch (idSection){
            case SPECIAL_COUNTRIES_SECTION:
            case OTHER_COUNTRIES_SECTION:
                this.idSection = idSection;
                break;
            default:
                this.idSection = MY_COUNTRY_SECTION;
                break;
        }
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
