/*
 * Defines the app's Room database, holding the infowall and user tables, and hands out one shared
 * instance through getInstance, which builds it lazily on first call. Callers reach the tables
 * only through the two abstract DAO getters, whose bodies Room generates. Three Migration objects
 * describe the step-by-step schema changes from version 1 to 4. All of them add TEXT columns to
 * the infowall table, and the last one also copies data into its new columns.
 */
package com.pelvara.connect.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import com.pelvara.connect.data.local.convetor.ConversionFactory;
import com.pelvara.connect.data.local.dao.InfowallDao;
import com.pelvara.connect.data.local.dao.UserDao;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.UserEntity;

/**
 * Room checks the version number against the stored schema version. exportSchema = false means no
 * schema JSON is written at build time. ConversionFactory supplies the type converters for entity
 * fields that SQLite cannot store directly.
 */
@Database(entities = {InfowallEntity.class, UserEntity.class}, version = 4, exportSchema = false)
@TypeConverters(ConversionFactory.class)
public abstract class AppDataBase extends RoomDatabase {
    // This field is volatile so that a thread reading it outside the lock in getInstance sees a
    // fully built instance, not a partly constructed one.
    private static volatile AppDataBase instance;

    // Room generates this getter's body, and it returns the DAO bound to this database instance.
    public abstract InfowallDao getInfowallDao();

    public abstract UserDao getUserDao();


    // Adds the task and photo columns as nullable TEXT, so existing rows read NULL in each of
    // them.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // If any ALTER throws, for example because the column already exists, the rest of the
            // block is skipped. The exception is only printed, and migrate returns normally.
            try {
                database.execSQL("ALTER TABLE infowall ADD COLUMN subTypeId TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN taskType TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN taskDisplayName TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN taskAccessToken TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN taskRefreshToken TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN taskID TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN photoType TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN photoTag TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN photoAccessToken TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN photoRefreshToken TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN photoFileUrl TEXT;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Adds the weather, music, calendar, upload, youtube "New" and version columns as nullable
    // TEXT.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE infowall ADD COLUMN weatherType TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN weatherLocationKey TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN weatherLocalizedName TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN weatherCountryLocalizedName TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN musicType TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN musicAccessToken TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN musicRefreshToken TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN musicPlaylistName TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN musicPlaylistUri TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN calendarType TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN calendarDisplayname TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN calendarAccessToken TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN calendarRefreshToken TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN photoFileUploadDomain TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN uid TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN photoFileUploadDeviceId TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN photoFileUploadPath TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN youtubeChannelNameNew TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN youtubeUrlsNew TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN youtubeEnableNew TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN infowallNameNew TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN version TEXT;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Adds "X" copies of the youtube and name columns, fills them from each row's current values,
    // then blanks the old youtube columns.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // In the copy UPDATE below, each subquery matches the row to itself by tableId. A
                // row whose tableId is NULL fails the equality, so EXISTS is false and its X
                // columns stay NULL. infowallNameNewX is copied from infowallName, not from
                // infowallNameNew.
                database.execSQL("ALTER TABLE infowall ADD COLUMN youtubeChannelNameNewX TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN youtubeUrlsNewX TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN youtubeEnableNewX TEXT;");
                database.execSQL("ALTER TABLE infowall ADD COLUMN infowallNameNewX TEXT;");


                // Copy the old youtube / name columns into the new X columns, then clear the old youtube ones
                database.execSQL(
                        " UPDATE infowall" +
                       " SET " +
                        " youtubeChannelNameNewX = (SELECT youtubeChannelNameNew FROM infowall AS b WHERE infowall.tableId = b.tableId ), " +
                        " youtubeUrlsNewX = (SELECT youtubeUrlsNew FROM infowall AS b WHERE infowall.tableId = b.tableId ), " +
                        " youtubeEnableNewX = (SELECT youtubeEnableNew FROM infowall AS b WHERE infowall.tableId = b.tableId ), " +
                        " infowallNameNewX = (SELECT infowallName FROM infowall AS b WHERE infowall.tableId = b.tableId ) " +
                        " WHERE EXISTS (SELECT youtubeChannelNameNew FROM infowall AS b WHERE infowall.tableId = b.tableId);");

                // This runs only after the copy, because running it first would copy empty
                // strings. With no WHERE clause, every row's three youtube columns become ''
                // rather than NULL.
                database.execSQL(
                        " UPDATE infowall" +
                        " SET youtubeChannelNameNew = '', youtubeUrlsNew = '', youtubeEnableNew = ''");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    // Uses the application context, so the database does not hold a reference to an Activity
    // passed in by a caller.
    private static AppDataBase
    buildDatabase(Context appContext) {
        // allowMainThreadQueries lets the DAOs run on the UI thread.
        // fallbackToDestructiveMigration makes Room drop and recreate the tables, losing their
        // data, when it finds no migration path to version 4. The database file is named
        // "remote.db".
        return Room.databaseBuilder(appContext.getApplicationContext(), AppDataBase.class, "remote.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    // The context is used only on the first call. Later calls return the cached instance whatever
    // context they pass.
    public static AppDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDataBase.class) {
                // Checked again under the lock because a second thread may have finished building
                // the instance while this one waited. Without this check, two databases could be
                // built.
                if (instance == null) {
                    instance = buildDatabase(context);
                }
            }
        }
        return instance;
    }
}
