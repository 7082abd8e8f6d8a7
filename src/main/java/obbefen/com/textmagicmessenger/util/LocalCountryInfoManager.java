/*
 * Lazily created singleton that holds a sorted list of CountryInfo read from the countries.json
 * asset. cacheCountryList parses the asset on a new PriorityThread and replaces the list when
 * done. Until then, lookups see the previous list, which starts empty, and return null. Lookups
 * match ids ignoring case, and the phone-number lookup first resolves a region id through the SDK
 * Util. Every list access is synchronized on the instance.
 */
package obbefen.com.textmagicmessenger.util;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.models.CountryInfo;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class LocalCountryInfoManager {
    /**
     * volatile makes the double-checked locking in getManager publish a fully built instance.
     */
    private static volatile LocalCountryInfoManager manager;

    private List<CountryInfo> countryInfoList;

    private LocalCountryInfoManager() {
        countryInfoList = new ArrayList<>();
    }

    /**
     * Linear scan where the first match wins. A null or unknown id gives null, as does any id
     * before the list has loaded.
     */
    private synchronized CountryInfo chooseCountryName(String countryId) {
        for (int i = 0; i < countryInfoList.size(); i++) {
            CountryInfo countryInfo = countryInfoList.get(i);
            if (countryInfo.id.equalsIgnoreCase(countryId)) {
                return countryInfo;
            }
        }
        return null;
    }

    public static LocalCountryInfoManager getManager() {
        if (manager == null) {
            synchronized (LocalCountryInfoManager.class) {
                if (manager == null) {
                    manager = new LocalCountryInfoManager();
                }
            }
        }
        return manager;
    }

    private synchronized String loadJSONFromAsset() {
        String json = null;
        InputStream is = null;
        try {
            AssetManager assetManager = App.getContext().getAssets();
            is = assetManager.open("countries.json");

            // available() is taken as the asset's full length and filled by a single read. Any
            // failure is logged and gives null.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            json = new String(buffer, "UTF-8");

        } catch (Throwable e) {
            Log.e("LocalCountryInfoManager", "loadJSONFromAsset", e);
            return null;
        } finally {
            FileManager.closeStream(is);
        }
        return json;
    }

    private synchronized void setCountryInfoList(List<CountryInfo> countryInfoList) {
        // Sorts the caller's list in place by CountryInfo's natural order, then refills the held
        // list, so the field keeps the same list object.
        Collections.sort(countryInfoList);
        this.countryInfoList.clear();
        this.countryInfoList.addAll(countryInfoList);
    }

    public synchronized void cacheCountryList() {
        Runnable countryLoaderRunnable = new Runnable() {
            @Override
            public void run() {

                // A missing asset gives an empty list, which still replaces the current one. A
                // JSON error partway through keeps the countries parsed before it.
                List<CountryInfo> countryInfoList = new ArrayList<>();
                String jsonStr = loadJSONFromAsset();

                if (jsonStr != null) {
                    try {
                        JSONArray jsonCountryList = new JSONArray(jsonStr);

                        final int countryCount = jsonCountryList.length();

                        for (int i = 0; i < countryCount; ++i) {
                            JSONObject jsonCountry = jsonCountryList.getJSONObject(i);
                            // Each entry needs id, name and an integer phone_code; a missing key
                            // throws and ends the loop.
                            CountryInfo countryInfo = new CountryInfo(jsonCountry.getString("id"),
                                    jsonCountry.getString("name"), jsonCountry.getInt("phone_code"));

                            countryInfoList.add(countryInfo);
                        }
                    } catch (JSONException e) {
                        Log.e("LocalCountryInfoManager", "loadCountryList", e);
                    }
                }

                setCountryInfoList(countryInfoList);
            }
        };
        // The method returns before loading finishes, and each call starts another thread.
        PriorityThread priorityThread = new PriorityThread(countryLoaderRunnable);
        priorityThread.start();
    }

    public synchronized CountryInfo getCountryById(String countryId) {
        return chooseCountryName(countryId);
    }

    public synchronized CountryInfo getCountryInfoByPhoneNumber(String phoneNumber, String countryISO) {
        String iso;
        // Numbers that Util.isObbeFenNumber accepts are looked up under the id "ZZ". Others use
        // countryISO, or the device default region when it is empty.
        if (!TextUtils.isEmpty(phoneNumber) && Util.isObbeFenNumber(phoneNumber)) {
            iso = "ZZ";
        } else {
            // An empty phoneNumber skips the ZZ check and is passed to
            // Util.getPhoneNumberCountryCode as it is.
            String defaultRegion = TextUtils.isEmpty(countryISO) ? AppUtil.getDefaultRegion() : countryISO;
            iso = Util.getPhoneNumberCountryCode(phoneNumber, defaultRegion);
        }
        return getCountryById(iso);
    }

    public synchronized List<CountryInfo> getCountryInfoList() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return new ArrayList<>(countryInfoList);
    }
}
