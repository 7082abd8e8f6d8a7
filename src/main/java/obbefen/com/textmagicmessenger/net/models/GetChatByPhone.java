/*
 * Pairs a phone string with a nullable isUseUpsert flag and hashes the two together.
 */
package obbefen.com.textmagicmessenger.net.models;

import android.text.TextUtils;

public class GetChatByPhone {
    private String phone;
    private Boolean isUseUpsert;

    public GetChatByPhone(String phone, Boolean isUseUpsert) {
        this.phone = phone;
        this.isUseUpsert = isUseUpsert;
    }

    public Boolean getIsUseUpsert() {
        return isUseUpsert;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int hashCode() {
        // An empty phone counts the same as null (factor 1). The flag is hashed through its text,
        // so true, false and null give three distinct factors.
        int res = 1;

        res *= (!TextUtils.isEmpty(phone)) ? phone.hashCode() : 1;
        res *= (isUseUpsert != null) ? isUseUpsert.toString().hashCode() : 1;

        return res;
    }

    public void setIsUseUpsert(Boolean isUseUpsert) {
        this.isUseUpsert = isUseUpsert;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
