package app.contacts3;

import telemetry.DeviceStatus;

import com.obbefen.app.core.db.AppDatabase;

import app.auth2.JsonSerializers;
import app.work.store.ContactLookupCallable;
import app.work.store.ContactQueryCallable;
import text.StringHelpers;

/**
 * Holds the JSON converters, the database and the adapters built from them, which the callables
 * and adapters reach through these fields.
 */
public final class ContactDao {
    public Object converters;
    public Object database;
    public Object lookup;
    public Object deleteAdapter;
    public Object updateAdapter;
    public Object listQuery;

    public ContactDao(AppDatabase database) {
        this.converters = new JsonSerializers();
        this.database = database;
        this.lookup = new ContactLookupCallable(this, database, 10);
        this.deleteAdapter = new ContactMutationAdapter(this, database, 0);
        this.updateAdapter = new ContactMutationAdapter(this, database, 1);
        this.listQuery = new ContactQueryCallable(this, database, 2);
    }

    /**
     * Collects the name of every required field that is null and throws once, listing them all.
     * For example, null lookup and listQuery give "Missing required properties: batteryVelocity
     * diskUsed". database is not checked and can reach DeviceStatus as null.
     */
    public final DeviceStatus build() {
        String str;
        String string;
        if (((Integer)this.lookup) == null) {
            string = " batteryVelocity";
        } else {
            string = "";
        }
        if (((Boolean)this.converters) == null) {
            str = string.concat(" proximityOn");
        } else {
            str = string;
        }
        if (((Integer)this.deleteAdapter) == null) {
            str = StringHelpers.concat(str, " orientation");
        }
        if (((Long)this.updateAdapter) == null) {
            str = StringHelpers.concat(str, " ramUsed");
        }
        if (((Long)this.listQuery) == null) {
            str = StringHelpers.concat(str, " diskUsed");
        }
        if (str.isEmpty()) {
            DeviceStatus status = new DeviceStatus((Double)this.database, (Integer)this.lookup, (Boolean)this.converters, (Integer)this.deleteAdapter, (Long)this.updateAdapter, (Long)this.listQuery);
            return status;
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Leaves every field null, so build() on such an instance always throws.
     */
    public ContactDao() {
    }
}
