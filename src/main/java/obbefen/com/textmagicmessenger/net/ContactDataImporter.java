/*
 * Builds a semicolon-separated contact import payload and sends it to the contact import API on a
 * background thread. importContacts runs at most once per instance. It generates the payload by
 * looking up company name and email in the device phone book and normalising each phone number. It
 * then posts the payload either to the list named by setListName or to the lists set by
 * setListIds, so the target must be set before importContacts is called. The import callback turns
 * the server reply into local broadcasts; with no payload or no target, "contactImportEnd" is
 * broadcast instead.
 */
package obbefen.com.textmagicmessenger.net;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMContact;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.socket.DataMonitor;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class ContactDataImporter implements ApiCallManager {
    /**
     * Column names sent with the payload; their order must match the order of the fields appended
     * to each row in generateImportFile.
     */
    private static final String[] fieldMapping = new String[]{"firstName", "lastName", "companyName", "phone", "email"};
    /**
     * The constructor copies the caller's list, so later changes to that list do not affect the
     * rows generated here.
     */
    private final List<TMContact> contacts;
    private long[] listIds;
    private String listName;
    private RestClient client;
    /**
     * Set by the first importContacts call and never cleared, so later calls on the same instance
     * do nothing.
     */
    private volatile boolean isLaunched = false;
    private TypicalServerCallback<Integer> importCallback = new TypicalServerCallback<Integer>() {
        @Override
        public void onError(AbstractBgTask source, String ex, int errorCode) {
            Broadcaster.sendLocalBroadCast("contactImportEnd");
            App.showServerErrorToast();
        }

        @Override
        public void onStarted(AbstractBgTask sync) {

        }

        @Override
        public void onSuccess(AbstractBgTask source, Integer importResponse) {
            // A positive result is passed on with the "contact_import_monitoring" broadcast; null,
            // zero or a negative value ends the import with an error toast, the same as onError.
            if (importResponse != null && importResponse > 0) {
                Broadcaster.sendLocalBroadCast("contact_import_monitoring", importResponse);
            } else {
                Broadcaster.sendLocalBroadCast("contactImportEnd");
                App.showServerErrorToast();
            }
        }
    };

    public ContactDataImporter(List<TMContact> contacts, RestClient client) {
        this.contacts = new ArrayList<>(contacts);
        this.client = client;
    }

    /**
     * Produces one line per contact in the form first;last;company;phone;email plus a newline,
     * encoded as UTF-8. The work is bracketed by the "import_st" broadcast and the DataMonitor
     * preparing flag. A contact whose processing throws is logged and the loop moves on to the
     * next contact. Returns null only when encoding fails.
     */
    private InputStream generateImportFile() {
        String phoneBookContactEmail;
        Broadcaster.sendLocalBroadCast("import_st");
        DataMonitor.get().setDataPreparingInProgress(true);
        StringBuilder builder = new StringBuilder();
        String countryId = null;
        try {
            // The account country is the fallback region for numbers that do not parse with the
            // device region; if the session is invalid it stays null and that fallback is skipped.
            countryId = SessionModule.getSession().getUser().getCountry().getCountryId();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }
        ContentResolver cr = App.getContext().getContentResolver();
        int length = contacts.size();
        String[] projection = new String[]{"contact_id"};
        // Reused across iterations; slot 0 is overwritten with each contact's id before the query.
        String[] selectionArgs = new String[1];
        String isoRegion = AppUtil.getIsoRegion();
        for (int i = 0; i < length; i++) {
            TMContact contact = contacts.get(i);
            Integer contactId = contact.getId();
            Cursor phones = null;
            try {
                String cellNumber;
                String companyName = null;
                selectionArgs[0] = String.valueOf(contactId);
                phones = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection,
                        "_id=?",
                        selectionArgs,
                        null);
                // When a phone book row is found, its first column (contact_id) is used to fetch
                // the company name and email; otherwise both end up as empty fields.
                if (null != phones && phones.moveToFirst()) {
                    int id = phones.getInt(0);
                    companyName = AppUtil.getPhoneBookContactCompanyName(id, cr);
                    phoneBookContactEmail = AppUtil.getPhoneBookContactEmail(id, cr);
                } else {
                    // This reset is needed because phoneBookContactEmail is declared outside the
                    // loop; without it the previous contact's email would be carried into this
                    // row.
                    phoneBookContactEmail = null;
                }
                String contactNumber = contact.getRawPhone();
                // Tries the device ISO region first, then the account country, and finally keeps
                // the raw number. For example, a local number that is invalid under the device
                // region but valid under the account country is formatted for that country.
                Util.FormattedPhoneNumber phoneNumber = Util.formatPhoneNumber(contactNumber, isoRegion);
                if (phoneNumber.isValid()) {
                    cellNumber = phoneNumber.getPhoneNumber();
                } else {
                    if (countryId != null) {
                        phoneNumber = Util.formatPhoneNumber(contactNumber, countryId);
                        if (phoneNumber.isValid()) {
                            cellNumber = phoneNumber.getPhoneNumber();
                        } else {
                            cellNumber = contactNumber;
                        }
                    } else {
                        cellNumber = contactNumber;
                    }
                }
                // nullToEmpty keeps five fields and four separators in every complete row, which
                // matches fieldMapping.
                builder.append(AppUtil.nullToEmpty(contact.getFirstName()))
                        .append(";").append(AppUtil.nullToEmpty(contact.getLastName()))
                        .append(";").append(AppUtil.nullToEmpty(companyName))
                        .append(";").append(AppUtil.nullToEmpty(AppUtil.clearNumber(cellNumber)))
                        .append(";").append(AppUtil.nullToEmpty(phoneBookContactEmail))
                        .append("\n");
            } catch (Exception e) {
                Log.e("ContactDataImporter", "generateImportFile", e);
            } finally {
                // Runs whether or not the row succeeded, so each iteration's cursor is closed
                // before the next query.
                DataBaseHelper.closeCursor(phones);
            }
        }
        ByteArrayInputStream bais;
        try {
            // The only IOException possible here is an unsupported encoding; returning null then
            // makes importContacts skip the API call and just broadcast the end.
            bais = new ByteArrayInputStream(builder.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            App.showErrorToast();
            bais = null;
        }
        // The preparing flag is cleared on both the normal path and the encoding-failure path.
        DataMonitor.get().setDataPreparingInProgress(false);
        return bais;
    }

    private synchronized boolean isLaunched() {
        return isLaunched;
    }

    private synchronized void setLaunched() {
        this.isLaunched = true;
    }

    /**
     * Both ids are this instance's hash code, so the parent and bundle of the API call identify
     * this importer.
     */
    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    public long[] getListIds() {
        return listIds;
    }

    public String getListName() {
        return listName;
    }

    /**
     * Generates and uploads the payload on a PriorityThread and returns at once. listName takes
     * precedence over listIds when both are set. Because the launched flag is never reset,
     * importing again needs a new instance.
     */
    public void importContacts() {
        if (!isLaunched()) {
            setLaunched();
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = generateImportFile();
                    if (inputStream != null) {
                        if (listName != null) {
                            ContactApi.importContacts(getParentId(),
                                    getBundleId(),
                                    fieldMapping,
                                    inputStream,
                                    listName,
                                    client,
                                    importCallback);

                            return;
                        } else if (listIds != null) {
                            ContactApi.importContacts(getParentId(),
                                    getBundleId(),
                                    fieldMapping,
                                    inputStream,
                                    listIds,
                                    client,
                                    importCallback);

                            return;
                        }
                    }
                    // Reached when the payload is null or no target was set, so listeners waiting
                    // on the import still get an end signal.
                    Broadcaster.sendLocalBroadCast("contactImportEnd");
                }
            }).start();
        }
    }

    public void setListIds(long[] listIds) {
        this.listIds = listIds;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
}
