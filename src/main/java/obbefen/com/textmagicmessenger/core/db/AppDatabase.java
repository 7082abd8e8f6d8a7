/*
 * Holds the app's single Room database with three DAOs, built on the first getInstance call.
 */
package obbefen.com.textmagicmessenger.core.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import obbefen.com.textmagicmessenger.core.repository.ChatRepository;

public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase INSTANCE;

    public abstract ChatMessageDao chatMessageDao();

    public abstract ContactListDao contactListDao();

    public abstract TemplateDao templateDao();


    /**
     * Double-checked locking on the volatile field builds at most one instance, and using the
     * application context keeps a passed-in Activity from being held.
     */
    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ChatRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private static AppDatabase buildDatabase(final Context context) {
        RoomDatabase.Builder<AppDatabase> builder = new RoomDatabase.Builder<>(context,
                        AppDatabase.class, "obbefen_db");
        // When the schema version changes with no migration, the tables are dropped and recreated,
        // so cached rows are lost.
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries();
        return builder.build();
    }

}
