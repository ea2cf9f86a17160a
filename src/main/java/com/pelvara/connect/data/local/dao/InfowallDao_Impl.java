/*
 * Implements InfowallDao over the table infowall, whose 90 columns named here are the entity's 14
 * own fields followed by the 76 fields of its embedded PayloadEntity. The constructor builds three
 * write adapters on one database handle; insert, update and delete each run one inside a
 * transaction of its own, and getInfowallByType binds three arguments, reads at most one row and
 * rebuilds entity and payload from it. Bind positions must follow the column lists in the SQL
 * strings: a shifted position stores a value in the wrong column without any error, since all but
 * tableId and templateType are bound as strings.
 */
package com.pelvara.connect.data.local.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

/**
 * Unchecked warnings are suppressed because the three adapter fields are declared without type
 * arguments, though each holds an adapter for InfowallEntity. A DAO instance keeps its adapters
 * for its whole life, so every call reuses the same adapter objects.
 */
@SuppressWarnings("unchecked")
public class InfowallDao_Impl implements InfowallDao {
  /**
   * Shared by everything here: the three adapters are built on it, the write methods open and
   * close their transactions on it, and getInfowallByType runs its cursor through it. Assigned
   * once and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert: its statement names all 90 columns with one placeholder each, filled by the bind
   * method defined in the constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfInfowallEntity;

  /**
   * Backs delete: only the primary key of the entity passed in is used, so every other field may
   * hold any value without changing which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfInfowallEntity;

  /**
   * Backs update: all 90 columns are rewritten, so a field left null in the entity, or a null
   * payload, clears the stored value instead of keeping it. Example: updating a row whose typeId
   * is set, with an entity whose payload is null, sets typeId and the other 75 payload columns to
   * NULL.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfInfowallEntity;

  /**
   * Only stores the handle and creates the three adapters; no SQL is run here, and each adapter's
   * statement is used later by the method that owns it.
   */
  public InfowallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: createQuery supplies the SQL text and bind copies one entity into the
    // statement's 90 placeholders before each execution.
    this.__insertionAdapterOfInfowallEntity = new EntityInsertionAdapter<InfowallEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) at position 1 turns a tableId of 0 into NULL; if tableId is the table's
        // INTEGER PRIMARY KEY, SQLite then picks a new key, while any other value is inserted as
        // given. OR ABORT makes a key or constraint clash undo this statement and throw, which
        // leaves the transaction in insert unmarked so it rolls back. Example under that schema:
        // two entities with tableId 0 give two rows, but a second entity with tableId 5 after a
        // first one throws.
        return "INSERT OR ABORT INTO `infowall`(`tableId`,`id`,`jobType`,`deviceId`,`year`,`month`,`day`,`hour`,`minute`,`second`,`timezone`,`status`,`accountId`,`templateType`,`infowallId`,`job_Type`,`model`,`typeId`,`subTypeId`,`duration`,`extraData`,`infowallDisplay`,`imageName`,`startdate`,`starttime`,`enddate`,`endtime`,`dayOfWeek`,`always`,`infowallName`,`accuEnable`,`accuweatherLocationKey`,`accuweatherLocalizedName`,`accuweatherCountryLocalizedName`,`spotifyEnableX`,`spotifyTokenX`,`spotifyRefreshToken`,`spotifyPlaylistName`,`spotifyPlaylistUri`,`fmaEnable`,`fmaTitle`,`flickrEnable`,`flickrTag`,`googleCalendarEnable`,`googleCalendarDisplayname`,`googleAccessTokenX`,`googleRefreshTokenX`,`microsoftCalendarEnable`,`microsoftCalendarDisplayname`,`microsoftAccessToken`,`microsoftRefreshToken`,`youtubeEnable`,`youtubeChannelName`,`youtubeUrls`,`infowallNameNew`,`infowallNameNewX`,`weatherType`,`weatherLocationKey`,`weatherLocalizedName`,`weatherCountryLocalizedName`,`musicType`,`musicAccessToken`,`musicRefreshToken`,`musicPlaylistName`,`musicPlaylistUri`,`taskType`,`taskDisplayName`,`taskAccessToken`,`taskRefreshToken`,`taskID`,`youtubeEnableNew`,`youtubeChannelNameNew`,`youtubeUrlsNew`,`youtubeEnableNewX`,`youtubeChannelNameNewX`,`youtubeUrlsNewX`,`photoType`,`photoTag`,`photoAccessToken`,`photoRefreshToken`,`photoFileUploadDomain`,`uid`,`photoFileUploadDeviceId`,`photoFileUploadPath`,`photoFileUrl`,`calendarType`,`calendarDisplayname`,`calendarAccessToken`,`calendarRefreshToken`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InfowallEntity value) {
        // Positions are one-based and follow the column list of createQuery: 1 tableId, 2 id, up
        // to 90 version. tableId has no null branch, and a 0 here reaches the nullif above and is
        // replaced by NULL.
        stmt.bindLong(1, value.getTableId());
        // Nullable text columns all take this shape: bindNull when the getter returns null,
        // bindString otherwise, since Android's bindString rejects a null value. The getter runs
        // twice, once for the test and once for the value, so it must give the same answer both
        // times for the check to hold.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getJobType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJobType());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceId());
        }
        // Positions 5 to 10 keep the date and time parts as text exactly as the entity holds them,
        // so "03" and "3" are stored as different values; nothing here parses or checks them.
        if (value.getYear() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMonth());
        }
        if (value.getDay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDay());
        }
        if (value.getHour() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHour());
        }
        if (value.getMinute() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMinute());
        }
        if (value.getSecond() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSecond());
        }
        // Position 11 is timezone and 12 status, both plain text under the same null rule; their
        // order must stay in step with the column list, since a swap would store each in the
        // other's column without any error.
        if (value.getTimezone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTimezone());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        // Position 13, accountId, is the first column getInfowallByType filters on. A row stored
        // with a null accountId can never be found by that lookup, because accountId = NULL is
        // never true in SQL.
        if (value.getAccountId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAccountId());
        }
        // Position 14, templateType, is bound as a number, not text, and read back with getInt, so
        // its values are expected to fit an int. It is the second lookup column and, unlike the
        // text ones, has no NULL branch on this path.
        stmt.bindLong(14, value.getTemplateType());
        // The payload getter is called once and the result reused, so all 76 payload columns come
        // from the same object. A null payload is not an error: the else branch below fills
        // positions 15 to 90 with NULL, so every placeholder still gets an explicit value on each
        // execution.
        final PayloadEntity _tmpPayload = value.getPayload();
        if(_tmpPayload != null) {
          // Position 15 is the first payload column; from here to 90 each payload field has its
          // own column in INSERT-list order, and its position is its index among payload fields
          // plus 14. Example: version is payload field 76, and 76 + 14 = 90.
          if (_tmpPayload.getInfowallId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpPayload.getInfowallId());
          }
          // Position 16 is the payload's job_Type, a column separate from the entity's jobType at
          // position 3; the two names differ only by the underscore, and each has its own getter.
          if (_tmpPayload.getJob_Type() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpPayload.getJob_Type());
          }
          if (_tmpPayload.getModel() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpPayload.getModel());
          }
          // Position 18, the payload's typeId, is the third lookup column of getInfowallByType.
          // Storing null here makes the row unreachable through that lookup, for the same reason
          // as a null accountId, and a payload that exists but has a null typeId has that effect
          // too.
          if (_tmpPayload.getTypeId() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpPayload.getTypeId());
          }
          if (_tmpPayload.getSubTypeId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpPayload.getSubTypeId());
          }
          if (_tmpPayload.getDuration() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpPayload.getDuration());
          }
          // Position 21, extraData, is stored as one text value whatever its content; nothing here
          // looks inside it or limits its length.
          if (_tmpPayload.getExtraData() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpPayload.getExtraData());
          }
          if (_tmpPayload.getInfowallDisplay() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpPayload.getInfowallDisplay());
          }
          if (_tmpPayload.getImageName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpPayload.getImageName());
          }
          // Positions 24 to 29 hold the schedule fields from startdate to always as text; like the
          // date parts at 5 to 10 they are stored unparsed and unchecked, so an end before a start
          // is accepted.
          if (_tmpPayload.getStartdate() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpPayload.getStartdate());
          }
          if (_tmpPayload.getStarttime() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpPayload.getStarttime());
          }
          if (_tmpPayload.getEnddate() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpPayload.getEnddate());
          }
          if (_tmpPayload.getEndtime() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpPayload.getEndtime());
          }
          if (_tmpPayload.getDayOfWeek() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpPayload.getDayOfWeek());
          }
          if (_tmpPayload.getAlways() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpPayload.getAlways());
          }
          // Position 30 is infowallName, payload field 16: 16 + 14 = 30, which confirms the offset
          // rule given at position 15. The fields infowallNameNew and infowallNameNewX sit at 55
          // and 56 as separate columns.
          if (_tmpPayload.getInfowallName() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpPayload.getInfowallName());
          }
          // Positions 31 to 34 are payload fields 17 to 20, one group of four; inserting a column
          // anywhere in this run would shift every position from 35 to 90 by one, in both this
          // bind and the update's.
          if (_tmpPayload.getAccuEnable() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpPayload.getAccuEnable());
          }
          if (_tmpPayload.getAccuweatherLocationKey() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpPayload.getAccuweatherLocationKey());
          }
          if (_tmpPayload.getAccuweatherLocalizedName() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpPayload.getAccuweatherLocalizedName());
          }
          if (_tmpPayload.getAccuweatherCountryLocalizedName() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpPayload.getAccuweatherCountryLocalizedName());
          }
          // Positions 35 to 39 are payload fields 21 to 25. With 90 placeholders in the SQL, a
          // bind call dropped from this run is not reported, because SQLite never complains about
          // a placeholder left unbound.
          if (_tmpPayload.getSpotifyEnableX() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpPayload.getSpotifyEnableX());
          }
          if (_tmpPayload.getSpotifyTokenX() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpPayload.getSpotifyTokenX());
          }
          if (_tmpPayload.getSpotifyRefreshToken() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpPayload.getSpotifyRefreshToken());
          }
          if (_tmpPayload.getSpotifyPlaylistName() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpPayload.getSpotifyPlaylistName());
          }
          if (_tmpPayload.getSpotifyPlaylistUri() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpPayload.getSpotifyPlaylistUri());
          }
          // Positions 40 to 43 are payload fields 26 to 29; every one comes from a String getter,
          // so even the fields whose names end in Enable are stored as text and keep whatever
          // string the payload holds.
          if (_tmpPayload.getFmaEnable() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPayload.getFmaEnable());
          }
          if (_tmpPayload.getFmaTitle() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpPayload.getFmaTitle());
          }
          if (_tmpPayload.getFlickrEnable() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpPayload.getFlickrEnable());
          }
          if (_tmpPayload.getFlickrTag() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpPayload.getFlickrTag());
          }
          // Positions 44 to 47 are payload fields 30 to 33; the same null rule applies, so a field
          // cleared in the payload becomes NULL in the new row.
          if (_tmpPayload.getGoogleCalendarEnable() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpPayload.getGoogleCalendarEnable());
          }
          if (_tmpPayload.getGoogleCalendarDisplayname() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPayload.getGoogleCalendarDisplayname());
          }
          if (_tmpPayload.getGoogleAccessTokenX() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpPayload.getGoogleAccessTokenX());
          }
          if (_tmpPayload.getGoogleRefreshTokenX() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpPayload.getGoogleRefreshTokenX());
          }
          // Positions 48 to 51 are payload fields 34 to 37 and repeat the shape of 44 to 47: an
          // Enable field, a display name and two token fields, all as text.
          if (_tmpPayload.getMicrosoftCalendarEnable() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpPayload.getMicrosoftCalendarEnable());
          }
          if (_tmpPayload.getMicrosoftCalendarDisplayname() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpPayload.getMicrosoftCalendarDisplayname());
          }
          if (_tmpPayload.getMicrosoftAccessToken() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpPayload.getMicrosoftAccessToken());
          }
          if (_tmpPayload.getMicrosoftRefreshToken() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpPayload.getMicrosoftRefreshToken());
          }
          // Positions 52 to 54 are payload fields 38 to 40; the same three names return at 71 to
          // 73 with a New suffix and at 74 to 76 with NewX, each its own column bound from its own
          // getter.
          if (_tmpPayload.getYoutubeEnable() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpPayload.getYoutubeEnable());
          }
          if (_tmpPayload.getYoutubeChannelName() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpPayload.getYoutubeChannelName());
          }
          if (_tmpPayload.getYoutubeUrls() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpPayload.getYoutubeUrls());
          }
          // Positions 55 and 56, infowallNameNew and infowallNameNewX, are independent of
          // infowallName at 30; each column stores only its own field.
          if (_tmpPayload.getInfowallNameNew() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpPayload.getInfowallNameNew());
          }
          if (_tmpPayload.getInfowallNameNewX() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpPayload.getInfowallNameNewX());
          }
          // Positions 57 to 60, payload fields 43 to 46, begin with weatherType; the three
          // location fields after it are bound whatever weatherType holds, since no bind here
          // depends on another field.
          if (_tmpPayload.getWeatherType() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpPayload.getWeatherType());
          }
          if (_tmpPayload.getWeatherLocationKey() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpPayload.getWeatherLocationKey());
          }
          if (_tmpPayload.getWeatherLocalizedName() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpPayload.getWeatherLocalizedName());
          }
          if (_tmpPayload.getWeatherCountryLocalizedName() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpPayload.getWeatherCountryLocalizedName());
          }
          // Positions 61 to 65, payload fields 47 to 51, begin with musicType; as in every payload
          // group, each field is bound on its own and none is skipped when the type field is null.
          if (_tmpPayload.getMusicType() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmpPayload.getMusicType());
          }
          if (_tmpPayload.getMusicAccessToken() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpPayload.getMusicAccessToken());
          }
          if (_tmpPayload.getMusicRefreshToken() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpPayload.getMusicRefreshToken());
          }
          if (_tmpPayload.getMusicPlaylistName() == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpPayload.getMusicPlaylistName());
          }
          if (_tmpPayload.getMusicPlaylistUri() == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmpPayload.getMusicPlaylistUri());
          }
          // Positions 66 to 70, payload fields 52 to 56, are the task fields; taskID at 70 is a
          // column of its own, unrelated to the entity's tableId or id.
          if (_tmpPayload.getTaskType() == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmpPayload.getTaskType());
          }
          if (_tmpPayload.getTaskDisplayName() == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmpPayload.getTaskDisplayName());
          }
          if (_tmpPayload.getTaskAccessToken() == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpPayload.getTaskAccessToken());
          }
          if (_tmpPayload.getTaskRefreshToken() == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpPayload.getTaskRefreshToken());
          }
          if (_tmpPayload.getTaskID() == null) {
            stmt.bindNull(70);
          } else {
            stmt.bindString(70, _tmpPayload.getTaskID());
          }
          // Positions 71 to 76, payload fields 57 to 62, are the New and NewX variants of
          // positions 52 to 54, three for each suffix.
          if (_tmpPayload.getYoutubeEnableNew() == null) {
            stmt.bindNull(71);
          } else {
            stmt.bindString(71, _tmpPayload.getYoutubeEnableNew());
          }
          if (_tmpPayload.getYoutubeChannelNameNew() == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpPayload.getYoutubeChannelNameNew());
          }
          if (_tmpPayload.getYoutubeUrlsNew() == null) {
            stmt.bindNull(73);
          } else {
            stmt.bindString(73, _tmpPayload.getYoutubeUrlsNew());
          }
          if (_tmpPayload.getYoutubeEnableNewX() == null) {
            stmt.bindNull(74);
          } else {
            stmt.bindString(74, _tmpPayload.getYoutubeEnableNewX());
          }
          if (_tmpPayload.getYoutubeChannelNameNewX() == null) {
            stmt.bindNull(75);
          } else {
            stmt.bindString(75, _tmpPayload.getYoutubeChannelNameNewX());
          }
          if (_tmpPayload.getYoutubeUrlsNewX() == null) {
            stmt.bindNull(76);
          } else {
            stmt.bindString(76, _tmpPayload.getYoutubeUrlsNewX());
          }
          // Positions 77 to 85 are payload fields 63 to 71. uid sits at 82, field 68, between two
          // upload fields: positions follow the column list, not any grouping by name.
          if (_tmpPayload.getPhotoType() == null) {
            stmt.bindNull(77);
          } else {
            stmt.bindString(77, _tmpPayload.getPhotoType());
          }
          if (_tmpPayload.getPhotoTag() == null) {
            stmt.bindNull(78);
          } else {
            stmt.bindString(78, _tmpPayload.getPhotoTag());
          }
          if (_tmpPayload.getPhotoAccessToken() == null) {
            stmt.bindNull(79);
          } else {
            stmt.bindString(79, _tmpPayload.getPhotoAccessToken());
          }
          if (_tmpPayload.getPhotoRefreshToken() == null) {
            stmt.bindNull(80);
          } else {
            stmt.bindString(80, _tmpPayload.getPhotoRefreshToken());
          }
          if (_tmpPayload.getPhotoFileUploadDomain() == null) {
            stmt.bindNull(81);
          } else {
            stmt.bindString(81, _tmpPayload.getPhotoFileUploadDomain());
          }
          if (_tmpPayload.getUid() == null) {
            stmt.bindNull(82);
          } else {
            stmt.bindString(82, _tmpPayload.getUid());
          }
          if (_tmpPayload.getPhotoFileUploadDeviceId() == null) {
            stmt.bindNull(83);
          } else {
            stmt.bindString(83, _tmpPayload.getPhotoFileUploadDeviceId());
          }
          if (_tmpPayload.getPhotoFileUploadPath() == null) {
            stmt.bindNull(84);
          } else {
            stmt.bindString(84, _tmpPayload.getPhotoFileUploadPath());
          }
          if (_tmpPayload.getPhotoFileUrl() == null) {
            stmt.bindNull(85);
          } else {
            stmt.bindString(85, _tmpPayload.getPhotoFileUrl());
          }
          // Positions 86 to 89, payload fields 72 to 75, begin with calendarType and follow the
          // same null rule as every other text column.
          if (_tmpPayload.getCalendarType() == null) {
            stmt.bindNull(86);
          } else {
            stmt.bindString(86, _tmpPayload.getCalendarType());
          }
          if (_tmpPayload.getCalendarDisplayname() == null) {
            stmt.bindNull(87);
          } else {
            stmt.bindString(87, _tmpPayload.getCalendarDisplayname());
          }
          if (_tmpPayload.getCalendarAccessToken() == null) {
            stmt.bindNull(88);
          } else {
            stmt.bindString(88, _tmpPayload.getCalendarAccessToken());
          }
          if (_tmpPayload.getCalendarRefreshToken() == null) {
            stmt.bindNull(89);
          } else {
            stmt.bindString(89, _tmpPayload.getCalendarRefreshToken());
          }
          // version at 90 is the last placeholder of the INSERT. A new payload column after it
          // needs a name in the column list, one more ? in VALUES and a bind at 91, and in the
          // update it would push the WHERE key from 91 to 92.
          if (_tmpPayload.getVersion() == null) {
            stmt.bindNull(90);
          } else {
            stmt.bindString(90, _tmpPayload.getVersion());
          }
        } else {
          // No payload: all 76 payload positions, 15 through 90, get NULL. Reading such a row back
          // gives a null payload, since getInfowallByType builds a PayloadEntity only when at
          // least one of these columns is non-NULL.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
          stmt.bindNull(67);
          stmt.bindNull(68);
          stmt.bindNull(69);
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
          stmt.bindNull(78);
          stmt.bindNull(79);
          stmt.bindNull(80);
          stmt.bindNull(81);
          stmt.bindNull(82);
          stmt.bindNull(83);
          stmt.bindNull(84);
          stmt.bindNull(85);
          stmt.bindNull(86);
          stmt.bindNull(87);
          stmt.bindNull(88);
          stmt.bindNull(89);
          stmt.bindNull(90);
        }
      }
    };
    // Deletion adapter: handle binds one entity's key and runs the DELETE once for it.
    this.__deletionAdapterOfInfowallEntity = new EntityDeletionOrUpdateAdapter<InfowallEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on tableId only; if no row has that key the statement removes nothing and raises
        // no error, so deleting an entity never inserted, or already deleted, changes nothing.
        return "DELETE FROM `infowall` WHERE `tableId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InfowallEntity value) {
        // Binds the key as a number at the single placeholder; an entity whose tableId is still 0
        // matches only a row whose tableId is 0.
        stmt.bindLong(1, value.getTableId());
      }
    };
    // Update adapter: its statement has 91 placeholders, 90 for the SET list and one for the WHERE
    // key, and handle runs it once per entity.
    this.__updateAdapterOfInfowallEntity = new EntityDeletionOrUpdateAdapter<InfowallEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash undo this statement and throw. tableId is set to the
        // same value the WHERE clause matches, so the key of the row never changes through this
        // path.
        return "UPDATE OR ABORT `infowall` SET `tableId` = ?,`id` = ?,`jobType` = ?,`deviceId` = ?,`year` = ?,`month` = ?,`day` = ?,`hour` = ?,`minute` = ?,`second` = ?,`timezone` = ?,`status` = ?,`accountId` = ?,`templateType` = ?,`infowallId` = ?,`job_Type` = ?,`model` = ?,`typeId` = ?,`subTypeId` = ?,`duration` = ?,`extraData` = ?,`infowallDisplay` = ?,`imageName` = ?,`startdate` = ?,`starttime` = ?,`enddate` = ?,`endtime` = ?,`dayOfWeek` = ?,`always` = ?,`infowallName` = ?,`accuEnable` = ?,`accuweatherLocationKey` = ?,`accuweatherLocalizedName` = ?,`accuweatherCountryLocalizedName` = ?,`spotifyEnableX` = ?,`spotifyTokenX` = ?,`spotifyRefreshToken` = ?,`spotifyPlaylistName` = ?,`spotifyPlaylistUri` = ?,`fmaEnable` = ?,`fmaTitle` = ?,`flickrEnable` = ?,`flickrTag` = ?,`googleCalendarEnable` = ?,`googleCalendarDisplayname` = ?,`googleAccessTokenX` = ?,`googleRefreshTokenX` = ?,`microsoftCalendarEnable` = ?,`microsoftCalendarDisplayname` = ?,`microsoftAccessToken` = ?,`microsoftRefreshToken` = ?,`youtubeEnable` = ?,`youtubeChannelName` = ?,`youtubeUrls` = ?,`infowallNameNew` = ?,`infowallNameNewX` = ?,`weatherType` = ?,`weatherLocationKey` = ?,`weatherLocalizedName` = ?,`weatherCountryLocalizedName` = ?,`musicType` = ?,`musicAccessToken` = ?,`musicRefreshToken` = ?,`musicPlaylistName` = ?,`musicPlaylistUri` = ?,`taskType` = ?,`taskDisplayName` = ?,`taskAccessToken` = ?,`taskRefreshToken` = ?,`taskID` = ?,`youtubeEnableNew` = ?,`youtubeChannelNameNew` = ?,`youtubeUrlsNew` = ?,`youtubeEnableNewX` = ?,`youtubeChannelNameNewX` = ?,`youtubeUrlsNewX` = ?,`photoType` = ?,`photoTag` = ?,`photoAccessToken` = ?,`photoRefreshToken` = ?,`photoFileUploadDomain` = ?,`uid` = ?,`photoFileUploadDeviceId` = ?,`photoFileUploadPath` = ?,`photoFileUrl` = ?,`calendarType` = ?,`calendarDisplayname` = ?,`calendarAccessToken` = ?,`calendarRefreshToken` = ?,`version` = ? WHERE `tableId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InfowallEntity value) {
        // Position 1 sets tableId to the entity's own key, the value bound again at 91; unlike the
        // insert there is no nullif, so 0 is written as 0.
        stmt.bindLong(1, value.getTableId());
        // From here to 90 the binds repeat the insert's column for column, since the SET list
        // names the columns in the same order as the INSERT list; a column added to one statement
        // must be added to both at the same position.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getJobType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJobType());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceId());
        }
        if (value.getYear() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMonth());
        }
        if (value.getDay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDay());
        }
        if (value.getHour() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHour());
        }
        if (value.getMinute() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMinute());
        }
        if (value.getSecond() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSecond());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTimezone());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        // Changing accountId through update moves the row to another lookup key: afterwards
        // getInfowallByType finds it under the new accountId, not the old one.
        if (value.getAccountId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAccountId());
        }
        stmt.bindLong(14, value.getTemplateType());
        // On update a null payload clears all 76 payload columns of the matched row instead of
        // leaving them as they were; the else branch below binds 15 to 90 to NULL.
        final PayloadEntity _tmpPayload = value.getPayload();
        if(_tmpPayload != null) {
          if (_tmpPayload.getInfowallId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpPayload.getInfowallId());
          }
          if (_tmpPayload.getJob_Type() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpPayload.getJob_Type());
          }
          if (_tmpPayload.getModel() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpPayload.getModel());
          }
          // Updating typeId changes which getInfowallByType call finds this row, in the same way
          // as accountId at position 13.
          if (_tmpPayload.getTypeId() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpPayload.getTypeId());
          }
          if (_tmpPayload.getSubTypeId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpPayload.getSubTypeId());
          }
          if (_tmpPayload.getDuration() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpPayload.getDuration());
          }
          if (_tmpPayload.getExtraData() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpPayload.getExtraData());
          }
          if (_tmpPayload.getInfowallDisplay() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpPayload.getInfowallDisplay());
          }
          if (_tmpPayload.getImageName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpPayload.getImageName());
          }
          if (_tmpPayload.getStartdate() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpPayload.getStartdate());
          }
          if (_tmpPayload.getStarttime() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpPayload.getStarttime());
          }
          if (_tmpPayload.getEnddate() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpPayload.getEnddate());
          }
          if (_tmpPayload.getEndtime() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpPayload.getEndtime());
          }
          if (_tmpPayload.getDayOfWeek() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpPayload.getDayOfWeek());
          }
          if (_tmpPayload.getAlways() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpPayload.getAlways());
          }
          if (_tmpPayload.getInfowallName() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpPayload.getInfowallName());
          }
          if (_tmpPayload.getAccuEnable() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpPayload.getAccuEnable());
          }
          if (_tmpPayload.getAccuweatherLocationKey() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpPayload.getAccuweatherLocationKey());
          }
          if (_tmpPayload.getAccuweatherLocalizedName() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpPayload.getAccuweatherLocalizedName());
          }
          if (_tmpPayload.getAccuweatherCountryLocalizedName() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpPayload.getAccuweatherCountryLocalizedName());
          }
          if (_tmpPayload.getSpotifyEnableX() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpPayload.getSpotifyEnableX());
          }
          if (_tmpPayload.getSpotifyTokenX() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpPayload.getSpotifyTokenX());
          }
          if (_tmpPayload.getSpotifyRefreshToken() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpPayload.getSpotifyRefreshToken());
          }
          if (_tmpPayload.getSpotifyPlaylistName() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpPayload.getSpotifyPlaylistName());
          }
          if (_tmpPayload.getSpotifyPlaylistUri() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpPayload.getSpotifyPlaylistUri());
          }
          if (_tmpPayload.getFmaEnable() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPayload.getFmaEnable());
          }
          if (_tmpPayload.getFmaTitle() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpPayload.getFmaTitle());
          }
          if (_tmpPayload.getFlickrEnable() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpPayload.getFlickrEnable());
          }
          if (_tmpPayload.getFlickrTag() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpPayload.getFlickrTag());
          }
          if (_tmpPayload.getGoogleCalendarEnable() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpPayload.getGoogleCalendarEnable());
          }
          if (_tmpPayload.getGoogleCalendarDisplayname() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPayload.getGoogleCalendarDisplayname());
          }
          if (_tmpPayload.getGoogleAccessTokenX() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpPayload.getGoogleAccessTokenX());
          }
          if (_tmpPayload.getGoogleRefreshTokenX() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpPayload.getGoogleRefreshTokenX());
          }
          if (_tmpPayload.getMicrosoftCalendarEnable() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpPayload.getMicrosoftCalendarEnable());
          }
          if (_tmpPayload.getMicrosoftCalendarDisplayname() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpPayload.getMicrosoftCalendarDisplayname());
          }
          if (_tmpPayload.getMicrosoftAccessToken() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpPayload.getMicrosoftAccessToken());
          }
          if (_tmpPayload.getMicrosoftRefreshToken() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpPayload.getMicrosoftRefreshToken());
          }
          // Positions 52 to 76 keep the same offset of 14 as in the insert; for example position
          // 70 is payload field 56 in both statements, so the two bind methods can be compared
          // position by position.
          if (_tmpPayload.getYoutubeEnable() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpPayload.getYoutubeEnable());
          }
          if (_tmpPayload.getYoutubeChannelName() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpPayload.getYoutubeChannelName());
          }
          if (_tmpPayload.getYoutubeUrls() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpPayload.getYoutubeUrls());
          }
          if (_tmpPayload.getInfowallNameNew() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpPayload.getInfowallNameNew());
          }
          if (_tmpPayload.getInfowallNameNewX() == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmpPayload.getInfowallNameNewX());
          }
          if (_tmpPayload.getWeatherType() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpPayload.getWeatherType());
          }
          if (_tmpPayload.getWeatherLocationKey() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindString(58, _tmpPayload.getWeatherLocationKey());
          }
          if (_tmpPayload.getWeatherLocalizedName() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpPayload.getWeatherLocalizedName());
          }
          if (_tmpPayload.getWeatherCountryLocalizedName() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpPayload.getWeatherCountryLocalizedName());
          }
          if (_tmpPayload.getMusicType() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmpPayload.getMusicType());
          }
          if (_tmpPayload.getMusicAccessToken() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpPayload.getMusicAccessToken());
          }
          if (_tmpPayload.getMusicRefreshToken() == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpPayload.getMusicRefreshToken());
          }
          if (_tmpPayload.getMusicPlaylistName() == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpPayload.getMusicPlaylistName());
          }
          if (_tmpPayload.getMusicPlaylistUri() == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmpPayload.getMusicPlaylistUri());
          }
          if (_tmpPayload.getTaskType() == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmpPayload.getTaskType());
          }
          if (_tmpPayload.getTaskDisplayName() == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmpPayload.getTaskDisplayName());
          }
          if (_tmpPayload.getTaskAccessToken() == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpPayload.getTaskAccessToken());
          }
          if (_tmpPayload.getTaskRefreshToken() == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpPayload.getTaskRefreshToken());
          }
          if (_tmpPayload.getTaskID() == null) {
            stmt.bindNull(70);
          } else {
            stmt.bindString(70, _tmpPayload.getTaskID());
          }
          if (_tmpPayload.getYoutubeEnableNew() == null) {
            stmt.bindNull(71);
          } else {
            stmt.bindString(71, _tmpPayload.getYoutubeEnableNew());
          }
          if (_tmpPayload.getYoutubeChannelNameNew() == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpPayload.getYoutubeChannelNameNew());
          }
          if (_tmpPayload.getYoutubeUrlsNew() == null) {
            stmt.bindNull(73);
          } else {
            stmt.bindString(73, _tmpPayload.getYoutubeUrlsNew());
          }
          if (_tmpPayload.getYoutubeEnableNewX() == null) {
            stmt.bindNull(74);
          } else {
            stmt.bindString(74, _tmpPayload.getYoutubeEnableNewX());
          }
          if (_tmpPayload.getYoutubeChannelNameNewX() == null) {
            stmt.bindNull(75);
          } else {
            stmt.bindString(75, _tmpPayload.getYoutubeChannelNameNewX());
          }
          if (_tmpPayload.getYoutubeUrlsNewX() == null) {
            stmt.bindNull(76);
          } else {
            stmt.bindString(76, _tmpPayload.getYoutubeUrlsNewX());
          }
          if (_tmpPayload.getPhotoType() == null) {
            stmt.bindNull(77);
          } else {
            stmt.bindString(77, _tmpPayload.getPhotoType());
          }
          if (_tmpPayload.getPhotoTag() == null) {
            stmt.bindNull(78);
          } else {
            stmt.bindString(78, _tmpPayload.getPhotoTag());
          }
          if (_tmpPayload.getPhotoAccessToken() == null) {
            stmt.bindNull(79);
          } else {
            stmt.bindString(79, _tmpPayload.getPhotoAccessToken());
          }
          if (_tmpPayload.getPhotoRefreshToken() == null) {
            stmt.bindNull(80);
          } else {
            stmt.bindString(80, _tmpPayload.getPhotoRefreshToken());
          }
          if (_tmpPayload.getPhotoFileUploadDomain() == null) {
            stmt.bindNull(81);
          } else {
            stmt.bindString(81, _tmpPayload.getPhotoFileUploadDomain());
          }
          if (_tmpPayload.getUid() == null) {
            stmt.bindNull(82);
          } else {
            stmt.bindString(82, _tmpPayload.getUid());
          }
          if (_tmpPayload.getPhotoFileUploadDeviceId() == null) {
            stmt.bindNull(83);
          } else {
            stmt.bindString(83, _tmpPayload.getPhotoFileUploadDeviceId());
          }
          if (_tmpPayload.getPhotoFileUploadPath() == null) {
            stmt.bindNull(84);
          } else {
            stmt.bindString(84, _tmpPayload.getPhotoFileUploadPath());
          }
          if (_tmpPayload.getPhotoFileUrl() == null) {
            stmt.bindNull(85);
          } else {
            stmt.bindString(85, _tmpPayload.getPhotoFileUrl());
          }
          if (_tmpPayload.getCalendarType() == null) {
            stmt.bindNull(86);
          } else {
            stmt.bindString(86, _tmpPayload.getCalendarType());
          }
          if (_tmpPayload.getCalendarDisplayname() == null) {
            stmt.bindNull(87);
          } else {
            stmt.bindString(87, _tmpPayload.getCalendarDisplayname());
          }
          if (_tmpPayload.getCalendarAccessToken() == null) {
            stmt.bindNull(88);
          } else {
            stmt.bindString(88, _tmpPayload.getCalendarAccessToken());
          }
          if (_tmpPayload.getCalendarRefreshToken() == null) {
            stmt.bindNull(89);
          } else {
            stmt.bindString(89, _tmpPayload.getCalendarRefreshToken());
          }
          // version is rewritten like every other column; nothing in this statement compares the
          // stored version with the new one, so the last update applied wins.
          if (_tmpPayload.getVersion() == null) {
            stmt.bindNull(90);
          } else {
            stmt.bindString(90, _tmpPayload.getVersion());
          }
        } else {
          // With no payload, all payload columns of the matched row become NULL, and a later read
          // of that row returns the entity with a null payload.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
          stmt.bindNull(67);
          stmt.bindNull(68);
          stmt.bindNull(69);
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
          stmt.bindNull(78);
          stmt.bindNull(79);
          stmt.bindNull(80);
          stmt.bindNull(81);
          stmt.bindNull(82);
          stmt.bindNull(83);
          stmt.bindNull(84);
          stmt.bindNull(85);
          stmt.bindNull(86);
          stmt.bindNull(87);
          stmt.bindNull(88);
          stmt.bindNull(89);
          stmt.bindNull(90);
        }
        // Position 91 is the WHERE argument, the key of the row to change. If no row has it, the
        // UPDATE changes nothing and raises no error.
        stmt.bindLong(91, value.getTableId());
      }
    };
  }

  /**
   * Wraps the single insert in a transaction: setTransactionSuccessful runs only if the insert
   * returned, and endTransaction in finally closes the transaction either way, rolling the work
   * back when the success mark is missing. Any exception, such as an OR ABORT clash, reaches the
   * caller after that.
   */
  @Override
  public void insert(InfowallEntity infowallEntity) {
    __db.beginTransaction();
    try {
      // This call does not hand back the new row id, so a tableId chosen by the database is known
      // to callers only by reading the row back.
      __insertionAdapterOfInfowallEntity.insert(infowallEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction shape as insert; because the DELETE matches by key only, a missing row still
   * ends in a successful transaction with nothing removed.
   */
  @Override
  public void delete(InfowallEntity infowallEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfInfowallEntity.handle(infowallEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction shape; because all 90 columns are written, the entity passed in should be
   * complete, since every unset field is cleared in the stored row.
   */
  @Override
  public void update(InfowallEntity infowallEntity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfInfowallEntity.handle(infowallEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up one draft by three keys and rebuilds it field by field from the first matching row.
   * Returns null when no row matches, including whenever accountId or typeId is null, because an
   * equality test with NULL is never true in SQL.
   */
  @Override
  public InfowallEntity getInfowallByType(String accountId, int templateType, String typeId) {
    // Same text as the query on the interface, with each named parameter replaced by ?: accountId
    // is argument 1, templateType 2 and typeId 3.
    final String _sql = "SELECT * FROM infowall WHERE accountId = ? AND templateType = ? AND typeId = ?";
    // acquire takes a pooled query object sized for 3 arguments; it must be handed back with
    // release, which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    _argIndex = 2;
    // templateType is bound as a number, matching how insert and update store it at position 14,
    // so the comparison is numeric.
    _statement.bindLong(_argIndex, templateType);
    _argIndex = 3;
    if (typeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, typeId);
    }
    // The cursor covers every row that matches; the SQL has no LIMIT, and only the first row is
    // read below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws IllegalArgumentException when the result lacks a name, so a renamed column fails
      // here instead of reading the wrong value.
      final int _cursorIndexOfTableId = _cursor.getColumnIndexOrThrow("tableId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfJobType = _cursor.getColumnIndexOrThrow("jobType");
      final int _cursorIndexOfDeviceID = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfSecond = _cursor.getColumnIndexOrThrow("second");
      final int _cursorIndexOfTimezone = _cursor.getColumnIndexOrThrow("timezone");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfTemplateType = _cursor.getColumnIndexOrThrow("templateType");
      final int _cursorIndexOfInfowallId = _cursor.getColumnIndexOrThrow("infowallId");
      // _cursorIndexOfJobType_1 belongs to the payload's job_Type column; the _1 suffix keeps it
      // apart from _cursorIndexOfJobType, which reads the entity's jobType.
      final int _cursorIndexOfJobType_1 = _cursor.getColumnIndexOrThrow("job_Type");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
      final int _cursorIndexOfSubTypeId = _cursor.getColumnIndexOrThrow("subTypeId");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfExtraData = _cursor.getColumnIndexOrThrow("extraData");
      final int _cursorIndexOfInfowallDisplay = _cursor.getColumnIndexOrThrow("infowallDisplay");
      final int _cursorIndexOfImageName = _cursor.getColumnIndexOrThrow("imageName");
      final int _cursorIndexOfStartdate = _cursor.getColumnIndexOrThrow("startdate");
      final int _cursorIndexOfStarttime = _cursor.getColumnIndexOrThrow("starttime");
      final int _cursorIndexOfEnddate = _cursor.getColumnIndexOrThrow("enddate");
      final int _cursorIndexOfEndtime = _cursor.getColumnIndexOrThrow("endtime");
      final int _cursorIndexOfDayOfWeek = _cursor.getColumnIndexOrThrow("dayOfWeek");
      final int _cursorIndexOfAlways = _cursor.getColumnIndexOrThrow("always");
      final int _cursorIndexOfInfowallName = _cursor.getColumnIndexOrThrow("infowallName");
      final int _cursorIndexOfAccuEnable = _cursor.getColumnIndexOrThrow("accuEnable");
      final int _cursorIndexOfAccuweatherLocationKey = _cursor.getColumnIndexOrThrow("accuweatherLocationKey");
      final int _cursorIndexOfAccuweatherLocalizedName = _cursor.getColumnIndexOrThrow("accuweatherLocalizedName");
      final int _cursorIndexOfAccuweatherCountryLocalizedName = _cursor.getColumnIndexOrThrow("accuweatherCountryLocalizedName");
      final int _cursorIndexOfSpotifyEnableX = _cursor.getColumnIndexOrThrow("spotifyEnableX");
      final int _cursorIndexOfSpotifyTokenX = _cursor.getColumnIndexOrThrow("spotifyTokenX");
      final int _cursorIndexOfSpotifyRefreshToken = _cursor.getColumnIndexOrThrow("spotifyRefreshToken");
      final int _cursorIndexOfSpotifyPlaylistName = _cursor.getColumnIndexOrThrow("spotifyPlaylistName");
      final int _cursorIndexOfSpotifyPlaylistUri = _cursor.getColumnIndexOrThrow("spotifyPlaylistUri");
      final int _cursorIndexOfFmaEnable = _cursor.getColumnIndexOrThrow("fmaEnable");
      final int _cursorIndexOfFmaTitle = _cursor.getColumnIndexOrThrow("fmaTitle");
      final int _cursorIndexOfFlickrEnable = _cursor.getColumnIndexOrThrow("flickrEnable");
      final int _cursorIndexOfFlickrTag = _cursor.getColumnIndexOrThrow("flickrTag");
      final int _cursorIndexOfGoogleCalendarEnable = _cursor.getColumnIndexOrThrow("googleCalendarEnable");
      final int _cursorIndexOfGoogleCalendarDisplayname = _cursor.getColumnIndexOrThrow("googleCalendarDisplayname");
      final int _cursorIndexOfGoogleAccessTokenX = _cursor.getColumnIndexOrThrow("googleAccessTokenX");
      final int _cursorIndexOfGoogleRefreshTokenX = _cursor.getColumnIndexOrThrow("googleRefreshTokenX");
      final int _cursorIndexOfMicrosoftCalendarEnable = _cursor.getColumnIndexOrThrow("microsoftCalendarEnable");
      final int _cursorIndexOfMicrosoftCalendarDisplayname = _cursor.getColumnIndexOrThrow("microsoftCalendarDisplayname");
      final int _cursorIndexOfMicrosoftAccessToken = _cursor.getColumnIndexOrThrow("microsoftAccessToken");
      final int _cursorIndexOfMicrosoftRefreshToken = _cursor.getColumnIndexOrThrow("microsoftRefreshToken");
      final int _cursorIndexOfYoutubeEnable = _cursor.getColumnIndexOrThrow("youtubeEnable");
      final int _cursorIndexOfYoutubeChannelName = _cursor.getColumnIndexOrThrow("youtubeChannelName");
      final int _cursorIndexOfYoutubeUrls = _cursor.getColumnIndexOrThrow("youtubeUrls");
      final int _cursorIndexOfInfowallNameNew = _cursor.getColumnIndexOrThrow("infowallNameNew");
      final int _cursorIndexOfInfowallNameNewX = _cursor.getColumnIndexOrThrow("infowallNameNewX");
      final int _cursorIndexOfWeatherType = _cursor.getColumnIndexOrThrow("weatherType");
      final int _cursorIndexOfWeatherLocationKey = _cursor.getColumnIndexOrThrow("weatherLocationKey");
      final int _cursorIndexOfWeatherLocalizedName = _cursor.getColumnIndexOrThrow("weatherLocalizedName");
      final int _cursorIndexOfWeatherCountryLocalizedName = _cursor.getColumnIndexOrThrow("weatherCountryLocalizedName");
      final int _cursorIndexOfMusicType = _cursor.getColumnIndexOrThrow("musicType");
      final int _cursorIndexOfMusicAccessToken = _cursor.getColumnIndexOrThrow("musicAccessToken");
      final int _cursorIndexOfMusicRefreshToken = _cursor.getColumnIndexOrThrow("musicRefreshToken");
      final int _cursorIndexOfMusicPlaylistName = _cursor.getColumnIndexOrThrow("musicPlaylistName");
      final int _cursorIndexOfMusicPlaylistUri = _cursor.getColumnIndexOrThrow("musicPlaylistUri");
      final int _cursorIndexOfTaskType = _cursor.getColumnIndexOrThrow("taskType");
      final int _cursorIndexOfTaskDisplayName = _cursor.getColumnIndexOrThrow("taskDisplayName");
      final int _cursorIndexOfTaskAccessToken = _cursor.getColumnIndexOrThrow("taskAccessToken");
      final int _cursorIndexOfTaskRefreshToken = _cursor.getColumnIndexOrThrow("taskRefreshToken");
      final int _cursorIndexOfTaskID = _cursor.getColumnIndexOrThrow("taskID");
      final int _cursorIndexOfYoutubeEnableNew = _cursor.getColumnIndexOrThrow("youtubeEnableNew");
      final int _cursorIndexOfYoutubeChannelNameNew = _cursor.getColumnIndexOrThrow("youtubeChannelNameNew");
      final int _cursorIndexOfYoutubeUrlsNew = _cursor.getColumnIndexOrThrow("youtubeUrlsNew");
      final int _cursorIndexOfYoutubeEnableNewX = _cursor.getColumnIndexOrThrow("youtubeEnableNewX");
      final int _cursorIndexOfYoutubeChannelNameNewX = _cursor.getColumnIndexOrThrow("youtubeChannelNameNewX");
      final int _cursorIndexOfYoutubeUrlsNewX = _cursor.getColumnIndexOrThrow("youtubeUrlsNewX");
      final int _cursorIndexOfPhotoType = _cursor.getColumnIndexOrThrow("photoType");
      final int _cursorIndexOfPhotoTag = _cursor.getColumnIndexOrThrow("photoTag");
      final int _cursorIndexOfPhotoAccessToken = _cursor.getColumnIndexOrThrow("photoAccessToken");
      final int _cursorIndexOfPhotoRefreshToken = _cursor.getColumnIndexOrThrow("photoRefreshToken");
      final int _cursorIndexOfPhotoFileUploadDomain = _cursor.getColumnIndexOrThrow("photoFileUploadDomain");
      // uid is looked up like any other payload column; its index takes part in the all-NULL test
      // and feeds setUid below.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfPhotoFileUploadDeviceId = _cursor.getColumnIndexOrThrow("photoFileUploadDeviceId");
      final int _cursorIndexOfPhotoFileUploadPath = _cursor.getColumnIndexOrThrow("photoFileUploadPath");
      final int _cursorIndexOfPhotoFileUrl = _cursor.getColumnIndexOrThrow("photoFileUrl");
      final int _cursorIndexOfCalendarType = _cursor.getColumnIndexOrThrow("calendarType");
      final int _cursorIndexOfCalendarDisplayname = _cursor.getColumnIndexOrThrow("calendarDisplayname");
      final int _cursorIndexOfCalendarAccessToken = _cursor.getColumnIndexOrThrow("calendarAccessToken");
      final int _cursorIndexOfCalendarRefreshToken = _cursor.getColumnIndexOrThrow("calendarRefreshToken");
      // version is the last of the 76 payload indexes, from infowallId to version, that decide
      // whether a payload object is built.
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      // Assigned exactly once on each branch below: a new entity when a first row exists, null
      // otherwise.
      final InfowallEntity _result;
      // Only the first row is used. If several rows share the three keys, which one comes first is
      // up to SQLite, since the query has no ORDER BY; an empty result gives null.
      if(_cursor.moveToFirst()) {
        final PayloadEntity _tmpPayload;
        // A payload object is built only if at least one of its 76 columns is non-NULL. Example:
        // an entity inserted with a PayloadEntity whose fields are all null is stored as 76 NULLs
        // and comes back with a null payload, not an empty one; one non-null field, say version,
        // is enough to get an object back with the other 75 fields null.
        if (! (_cursor.isNull(_cursorIndexOfInfowallId) && _cursor.isNull(_cursorIndexOfJobType_1) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfTypeId) && _cursor.isNull(_cursorIndexOfSubTypeId) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfExtraData) && _cursor.isNull(_cursorIndexOfInfowallDisplay) && _cursor.isNull(_cursorIndexOfImageName) && _cursor.isNull(_cursorIndexOfStartdate) && _cursor.isNull(_cursorIndexOfStarttime) && _cursor.isNull(_cursorIndexOfEnddate) && _cursor.isNull(_cursorIndexOfEndtime) && _cursor.isNull(_cursorIndexOfDayOfWeek) && _cursor.isNull(_cursorIndexOfAlways) && _cursor.isNull(_cursorIndexOfInfowallName) && _cursor.isNull(_cursorIndexOfAccuEnable) && _cursor.isNull(_cursorIndexOfAccuweatherLocationKey) && _cursor.isNull(_cursorIndexOfAccuweatherLocalizedName) && _cursor.isNull(_cursorIndexOfAccuweatherCountryLocalizedName) && _cursor.isNull(_cursorIndexOfSpotifyEnableX) && _cursor.isNull(_cursorIndexOfSpotifyTokenX) && _cursor.isNull(_cursorIndexOfSpotifyRefreshToken) && _cursor.isNull(_cursorIndexOfSpotifyPlaylistName) && _cursor.isNull(_cursorIndexOfSpotifyPlaylistUri) && _cursor.isNull(_cursorIndexOfFmaEnable) && _cursor.isNull(_cursorIndexOfFmaTitle) && _cursor.isNull(_cursorIndexOfFlickrEnable) && _cursor.isNull(_cursorIndexOfFlickrTag) && _cursor.isNull(_cursorIndexOfGoogleCalendarEnable) && _cursor.isNull(_cursorIndexOfGoogleCalendarDisplayname) && _cursor.isNull(_cursorIndexOfGoogleAccessTokenX) && _cursor.isNull(_cursorIndexOfGoogleRefreshTokenX) && _cursor.isNull(_cursorIndexOfMicrosoftCalendarEnable) && _cursor.isNull(_cursorIndexOfMicrosoftCalendarDisplayname) && _cursor.isNull(_cursorIndexOfMicrosoftAccessToken) && _cursor.isNull(_cursorIndexOfMicrosoftRefreshToken) && _cursor.isNull(_cursorIndexOfYoutubeEnable) && _cursor.isNull(_cursorIndexOfYoutubeChannelName) && _cursor.isNull(_cursorIndexOfYoutubeUrls) && _cursor.isNull(_cursorIndexOfInfowallNameNew) && _cursor.isNull(_cursorIndexOfInfowallNameNewX) && _cursor.isNull(_cursorIndexOfWeatherType) && _cursor.isNull(_cursorIndexOfWeatherLocationKey) && _cursor.isNull(_cursorIndexOfWeatherLocalizedName) && _cursor.isNull(_cursorIndexOfWeatherCountryLocalizedName) && _cursor.isNull(_cursorIndexOfMusicType) && _cursor.isNull(_cursorIndexOfMusicAccessToken) && _cursor.isNull(_cursorIndexOfMusicRefreshToken) && _cursor.isNull(_cursorIndexOfMusicPlaylistName) && _cursor.isNull(_cursorIndexOfMusicPlaylistUri) && _cursor.isNull(_cursorIndexOfTaskType) && _cursor.isNull(_cursorIndexOfTaskDisplayName) && _cursor.isNull(_cursorIndexOfTaskAccessToken) && _cursor.isNull(_cursorIndexOfTaskRefreshToken) && _cursor.isNull(_cursorIndexOfTaskID) && _cursor.isNull(_cursorIndexOfYoutubeEnableNew) && _cursor.isNull(_cursorIndexOfYoutubeChannelNameNew) && _cursor.isNull(_cursorIndexOfYoutubeUrlsNew) && _cursor.isNull(_cursorIndexOfYoutubeEnableNewX) && _cursor.isNull(_cursorIndexOfYoutubeChannelNameNewX) && _cursor.isNull(_cursorIndexOfYoutubeUrlsNewX) && _cursor.isNull(_cursorIndexOfPhotoType) && _cursor.isNull(_cursorIndexOfPhotoTag) && _cursor.isNull(_cursorIndexOfPhotoAccessToken) && _cursor.isNull(_cursorIndexOfPhotoRefreshToken) && _cursor.isNull(_cursorIndexOfPhotoFileUploadDomain) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfPhotoFileUploadDeviceId) && _cursor.isNull(_cursorIndexOfPhotoFileUploadPath) && _cursor.isNull(_cursorIndexOfPhotoFileUrl) && _cursor.isNull(_cursorIndexOfCalendarType) && _cursor.isNull(_cursorIndexOfCalendarDisplayname) && _cursor.isNull(_cursorIndexOfCalendarAccessToken) && _cursor.isNull(_cursorIndexOfCalendarRefreshToken) && _cursor.isNull(_cursorIndexOfVersion))) {
          // Each field is copied with getString, which gives null for a NULL column, so single
          // null fields come back as null rather than as empty strings.
          _tmpPayload = new PayloadEntity();
          final String _tmpInfowallId;
          _tmpInfowallId = _cursor.getString(_cursorIndexOfInfowallId);
          _tmpPayload.setInfowallId(_tmpInfowallId);
          final String _tmpJobType_1;
          _tmpJobType_1 = _cursor.getString(_cursorIndexOfJobType_1);
          _tmpPayload.setJob_Type(_tmpJobType_1);
          final String _tmpModel;
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
          _tmpPayload.setModel(_tmpModel);
          final String _tmpTypeId;
          // typeId is copied back even though the query matched on it, so the result always
          // carries the typeId that was looked up.
          _tmpTypeId = _cursor.getString(_cursorIndexOfTypeId);
          _tmpPayload.setTypeId(_tmpTypeId);
          final String _tmpSubTypeId;
          _tmpSubTypeId = _cursor.getString(_cursorIndexOfSubTypeId);
          _tmpPayload.setSubTypeId(_tmpSubTypeId);
          final String _tmpDuration;
          _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
          _tmpPayload.setDuration(_tmpDuration);
          final String _tmpExtraData;
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
          _tmpPayload.setExtraData(_tmpExtraData);
          final String _tmpInfowallDisplay;
          _tmpInfowallDisplay = _cursor.getString(_cursorIndexOfInfowallDisplay);
          _tmpPayload.setInfowallDisplay(_tmpInfowallDisplay);
          final String _tmpImageName;
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
          _tmpPayload.setImageName(_tmpImageName);
          final String _tmpStartdate;
          _tmpStartdate = _cursor.getString(_cursorIndexOfStartdate);
          _tmpPayload.setStartdate(_tmpStartdate);
          final String _tmpStarttime;
          _tmpStarttime = _cursor.getString(_cursorIndexOfStarttime);
          _tmpPayload.setStarttime(_tmpStarttime);
          final String _tmpEnddate;
          _tmpEnddate = _cursor.getString(_cursorIndexOfEnddate);
          _tmpPayload.setEnddate(_tmpEnddate);
          final String _tmpEndtime;
          _tmpEndtime = _cursor.getString(_cursorIndexOfEndtime);
          _tmpPayload.setEndtime(_tmpEndtime);
          final String _tmpDayOfWeek;
          _tmpDayOfWeek = _cursor.getString(_cursorIndexOfDayOfWeek);
          _tmpPayload.setDayOfWeek(_tmpDayOfWeek);
          final String _tmpAlways;
          _tmpAlways = _cursor.getString(_cursorIndexOfAlways);
          _tmpPayload.setAlways(_tmpAlways);
          final String _tmpInfowallName;
          _tmpInfowallName = _cursor.getString(_cursorIndexOfInfowallName);
          _tmpPayload.setInfowallName(_tmpInfowallName);
          final String _tmpAccuEnable;
          _tmpAccuEnable = _cursor.getString(_cursorIndexOfAccuEnable);
          _tmpPayload.setAccuEnable(_tmpAccuEnable);
          final String _tmpAccuweatherLocationKey;
          _tmpAccuweatherLocationKey = _cursor.getString(_cursorIndexOfAccuweatherLocationKey);
          _tmpPayload.setAccuweatherLocationKey(_tmpAccuweatherLocationKey);
          final String _tmpAccuweatherLocalizedName;
          _tmpAccuweatherLocalizedName = _cursor.getString(_cursorIndexOfAccuweatherLocalizedName);
          _tmpPayload.setAccuweatherLocalizedName(_tmpAccuweatherLocalizedName);
          final String _tmpAccuweatherCountryLocalizedName;
          _tmpAccuweatherCountryLocalizedName = _cursor.getString(_cursorIndexOfAccuweatherCountryLocalizedName);
          _tmpPayload.setAccuweatherCountryLocalizedName(_tmpAccuweatherCountryLocalizedName);
          final String _tmpSpotifyEnableX;
          _tmpSpotifyEnableX = _cursor.getString(_cursorIndexOfSpotifyEnableX);
          _tmpPayload.setSpotifyEnableX(_tmpSpotifyEnableX);
          final String _tmpSpotifyTokenX;
          _tmpSpotifyTokenX = _cursor.getString(_cursorIndexOfSpotifyTokenX);
          _tmpPayload.setSpotifyTokenX(_tmpSpotifyTokenX);
          final String _tmpSpotifyRefreshToken;
          _tmpSpotifyRefreshToken = _cursor.getString(_cursorIndexOfSpotifyRefreshToken);
          _tmpPayload.setSpotifyRefreshToken(_tmpSpotifyRefreshToken);
          final String _tmpSpotifyPlaylistName;
          _tmpSpotifyPlaylistName = _cursor.getString(_cursorIndexOfSpotifyPlaylistName);
          _tmpPayload.setSpotifyPlaylistName(_tmpSpotifyPlaylistName);
          final String _tmpSpotifyPlaylistUri;
          _tmpSpotifyPlaylistUri = _cursor.getString(_cursorIndexOfSpotifyPlaylistUri);
          _tmpPayload.setSpotifyPlaylistUri(_tmpSpotifyPlaylistUri);
          final String _tmpFmaEnable;
          _tmpFmaEnable = _cursor.getString(_cursorIndexOfFmaEnable);
          _tmpPayload.setFmaEnable(_tmpFmaEnable);
          final String _tmpFmaTitle;
          _tmpFmaTitle = _cursor.getString(_cursorIndexOfFmaTitle);
          _tmpPayload.setFmaTitle(_tmpFmaTitle);
          final String _tmpFlickrEnable;
          _tmpFlickrEnable = _cursor.getString(_cursorIndexOfFlickrEnable);
          _tmpPayload.setFlickrEnable(_tmpFlickrEnable);
          final String _tmpFlickrTag;
          _tmpFlickrTag = _cursor.getString(_cursorIndexOfFlickrTag);
          _tmpPayload.setFlickrTag(_tmpFlickrTag);
          final String _tmpGoogleCalendarEnable;
          _tmpGoogleCalendarEnable = _cursor.getString(_cursorIndexOfGoogleCalendarEnable);
          _tmpPayload.setGoogleCalendarEnable(_tmpGoogleCalendarEnable);
          final String _tmpGoogleCalendarDisplayname;
          _tmpGoogleCalendarDisplayname = _cursor.getString(_cursorIndexOfGoogleCalendarDisplayname);
          _tmpPayload.setGoogleCalendarDisplayname(_tmpGoogleCalendarDisplayname);
          final String _tmpGoogleAccessTokenX;
          _tmpGoogleAccessTokenX = _cursor.getString(_cursorIndexOfGoogleAccessTokenX);
          _tmpPayload.setGoogleAccessTokenX(_tmpGoogleAccessTokenX);
          final String _tmpGoogleRefreshTokenX;
          _tmpGoogleRefreshTokenX = _cursor.getString(_cursorIndexOfGoogleRefreshTokenX);
          _tmpPayload.setGoogleRefreshTokenX(_tmpGoogleRefreshTokenX);
          final String _tmpMicrosoftCalendarEnable;
          _tmpMicrosoftCalendarEnable = _cursor.getString(_cursorIndexOfMicrosoftCalendarEnable);
          _tmpPayload.setMicrosoftCalendarEnable(_tmpMicrosoftCalendarEnable);
          final String _tmpMicrosoftCalendarDisplayname;
          _tmpMicrosoftCalendarDisplayname = _cursor.getString(_cursorIndexOfMicrosoftCalendarDisplayname);
          _tmpPayload.setMicrosoftCalendarDisplayname(_tmpMicrosoftCalendarDisplayname);
          final String _tmpMicrosoftAccessToken;
          _tmpMicrosoftAccessToken = _cursor.getString(_cursorIndexOfMicrosoftAccessToken);
          _tmpPayload.setMicrosoftAccessToken(_tmpMicrosoftAccessToken);
          final String _tmpMicrosoftRefreshToken;
          _tmpMicrosoftRefreshToken = _cursor.getString(_cursorIndexOfMicrosoftRefreshToken);
          _tmpPayload.setMicrosoftRefreshToken(_tmpMicrosoftRefreshToken);
          final String _tmpYoutubeEnable;
          _tmpYoutubeEnable = _cursor.getString(_cursorIndexOfYoutubeEnable);
          // The copy order follows the column list but does not affect the result; each step pairs
          // one index with one setter, so steps can be reordered as long as no index is paired
          // with the wrong setter.
          _tmpPayload.setYoutubeEnable(_tmpYoutubeEnable);
          final String _tmpYoutubeChannelName;
          _tmpYoutubeChannelName = _cursor.getString(_cursorIndexOfYoutubeChannelName);
          _tmpPayload.setYoutubeChannelName(_tmpYoutubeChannelName);
          final String _tmpYoutubeUrls;
          _tmpYoutubeUrls = _cursor.getString(_cursorIndexOfYoutubeUrls);
          _tmpPayload.setYoutubeUrls(_tmpYoutubeUrls);
          final String _tmpInfowallNameNew;
          _tmpInfowallNameNew = _cursor.getString(_cursorIndexOfInfowallNameNew);
          _tmpPayload.setInfowallNameNew(_tmpInfowallNameNew);
          final String _tmpInfowallNameNewX;
          _tmpInfowallNameNewX = _cursor.getString(_cursorIndexOfInfowallNameNewX);
          _tmpPayload.setInfowallNameNewX(_tmpInfowallNameNewX);
          final String _tmpWeatherType;
          _tmpWeatherType = _cursor.getString(_cursorIndexOfWeatherType);
          _tmpPayload.setWeatherType(_tmpWeatherType);
          final String _tmpWeatherLocationKey;
          _tmpWeatherLocationKey = _cursor.getString(_cursorIndexOfWeatherLocationKey);
          _tmpPayload.setWeatherLocationKey(_tmpWeatherLocationKey);
          final String _tmpWeatherLocalizedName;
          _tmpWeatherLocalizedName = _cursor.getString(_cursorIndexOfWeatherLocalizedName);
          _tmpPayload.setWeatherLocalizedName(_tmpWeatherLocalizedName);
          final String _tmpWeatherCountryLocalizedName;
          _tmpWeatherCountryLocalizedName = _cursor.getString(_cursorIndexOfWeatherCountryLocalizedName);
          _tmpPayload.setWeatherCountryLocalizedName(_tmpWeatherCountryLocalizedName);
          final String _tmpMusicType;
          _tmpMusicType = _cursor.getString(_cursorIndexOfMusicType);
          _tmpPayload.setMusicType(_tmpMusicType);
          final String _tmpMusicAccessToken;
          _tmpMusicAccessToken = _cursor.getString(_cursorIndexOfMusicAccessToken);
          _tmpPayload.setMusicAccessToken(_tmpMusicAccessToken);
          final String _tmpMusicRefreshToken;
          _tmpMusicRefreshToken = _cursor.getString(_cursorIndexOfMusicRefreshToken);
          _tmpPayload.setMusicRefreshToken(_tmpMusicRefreshToken);
          final String _tmpMusicPlaylistName;
          _tmpMusicPlaylistName = _cursor.getString(_cursorIndexOfMusicPlaylistName);
          _tmpPayload.setMusicPlaylistName(_tmpMusicPlaylistName);
          final String _tmpMusicPlaylistUri;
          _tmpMusicPlaylistUri = _cursor.getString(_cursorIndexOfMusicPlaylistUri);
          _tmpPayload.setMusicPlaylistUri(_tmpMusicPlaylistUri);
          final String _tmpTaskType;
          _tmpTaskType = _cursor.getString(_cursorIndexOfTaskType);
          _tmpPayload.setTaskType(_tmpTaskType);
          final String _tmpTaskDisplayName;
          _tmpTaskDisplayName = _cursor.getString(_cursorIndexOfTaskDisplayName);
          _tmpPayload.setTaskDisplayName(_tmpTaskDisplayName);
          final String _tmpTaskAccessToken;
          _tmpTaskAccessToken = _cursor.getString(_cursorIndexOfTaskAccessToken);
          _tmpPayload.setTaskAccessToken(_tmpTaskAccessToken);
          final String _tmpTaskRefreshToken;
          _tmpTaskRefreshToken = _cursor.getString(_cursorIndexOfTaskRefreshToken);
          _tmpPayload.setTaskRefreshToken(_tmpTaskRefreshToken);
          final String _tmpTaskID;
          _tmpTaskID = _cursor.getString(_cursorIndexOfTaskID);
          _tmpPayload.setTaskID(_tmpTaskID);
          final String _tmpYoutubeEnableNew;
          _tmpYoutubeEnableNew = _cursor.getString(_cursorIndexOfYoutubeEnableNew);
          _tmpPayload.setYoutubeEnableNew(_tmpYoutubeEnableNew);
          final String _tmpYoutubeChannelNameNew;
          _tmpYoutubeChannelNameNew = _cursor.getString(_cursorIndexOfYoutubeChannelNameNew);
          _tmpPayload.setYoutubeChannelNameNew(_tmpYoutubeChannelNameNew);
          final String _tmpYoutubeUrlsNew;
          _tmpYoutubeUrlsNew = _cursor.getString(_cursorIndexOfYoutubeUrlsNew);
          _tmpPayload.setYoutubeUrlsNew(_tmpYoutubeUrlsNew);
          final String _tmpYoutubeEnableNewX;
          _tmpYoutubeEnableNewX = _cursor.getString(_cursorIndexOfYoutubeEnableNewX);
          _tmpPayload.setYoutubeEnableNewX(_tmpYoutubeEnableNewX);
          final String _tmpYoutubeChannelNameNewX;
          _tmpYoutubeChannelNameNewX = _cursor.getString(_cursorIndexOfYoutubeChannelNameNewX);
          _tmpPayload.setYoutubeChannelNameNewX(_tmpYoutubeChannelNameNewX);
          final String _tmpYoutubeUrlsNewX;
          _tmpYoutubeUrlsNewX = _cursor.getString(_cursorIndexOfYoutubeUrlsNewX);
          _tmpPayload.setYoutubeUrlsNewX(_tmpYoutubeUrlsNewX);
          final String _tmpPhotoType;
          _tmpPhotoType = _cursor.getString(_cursorIndexOfPhotoType);
          _tmpPayload.setPhotoType(_tmpPhotoType);
          final String _tmpPhotoTag;
          _tmpPhotoTag = _cursor.getString(_cursorIndexOfPhotoTag);
          _tmpPayload.setPhotoTag(_tmpPhotoTag);
          final String _tmpPhotoAccessToken;
          _tmpPhotoAccessToken = _cursor.getString(_cursorIndexOfPhotoAccessToken);
          _tmpPayload.setPhotoAccessToken(_tmpPhotoAccessToken);
          final String _tmpPhotoRefreshToken;
          _tmpPhotoRefreshToken = _cursor.getString(_cursorIndexOfPhotoRefreshToken);
          _tmpPayload.setPhotoRefreshToken(_tmpPhotoRefreshToken);
          final String _tmpPhotoFileUploadDomain;
          _tmpPhotoFileUploadDomain = _cursor.getString(_cursorIndexOfPhotoFileUploadDomain);
          _tmpPayload.setPhotoFileUploadDomain(_tmpPhotoFileUploadDomain);
          final String _tmpUid;
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
          // uid is set in the middle of the upload fields, mirroring its position 82 in the write
          // statements.
          _tmpPayload.setUid(_tmpUid);
          final String _tmpPhotoFileUploadDeviceId;
          _tmpPhotoFileUploadDeviceId = _cursor.getString(_cursorIndexOfPhotoFileUploadDeviceId);
          _tmpPayload.setPhotoFileUploadDeviceId(_tmpPhotoFileUploadDeviceId);
          final String _tmpPhotoFileUploadPath;
          _tmpPhotoFileUploadPath = _cursor.getString(_cursorIndexOfPhotoFileUploadPath);
          _tmpPayload.setPhotoFileUploadPath(_tmpPhotoFileUploadPath);
          final String _tmpPhotoFileUrl;
          _tmpPhotoFileUrl = _cursor.getString(_cursorIndexOfPhotoFileUrl);
          _tmpPayload.setPhotoFileUrl(_tmpPhotoFileUrl);
          final String _tmpCalendarType;
          _tmpCalendarType = _cursor.getString(_cursorIndexOfCalendarType);
          _tmpPayload.setCalendarType(_tmpCalendarType);
          final String _tmpCalendarDisplayname;
          _tmpCalendarDisplayname = _cursor.getString(_cursorIndexOfCalendarDisplayname);
          _tmpPayload.setCalendarDisplayname(_tmpCalendarDisplayname);
          final String _tmpCalendarAccessToken;
          _tmpCalendarAccessToken = _cursor.getString(_cursorIndexOfCalendarAccessToken);
          _tmpPayload.setCalendarAccessToken(_tmpCalendarAccessToken);
          final String _tmpCalendarRefreshToken;
          _tmpCalendarRefreshToken = _cursor.getString(_cursorIndexOfCalendarRefreshToken);
          _tmpPayload.setCalendarRefreshToken(_tmpCalendarRefreshToken);
          final String _tmpVersion;
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
          // version is the last payload field set; the payload is now complete and is attached to
          // the entity at the end.
          _tmpPayload.setVersion(_tmpVersion);
        }  else  {
          // All 76 payload columns were NULL, so the entity is returned with no payload object at
          // all.
          _tmpPayload = null;
        }
        // The entity is built after its payload so the payload can be attached at the end with one
        // setter.
        _result = new InfowallEntity();
        final int _tmpTableId;
        // tableId and templateType are the only columns read as numbers, both with getInt to fill
        // int locals; every other entity column is copied as text.
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _result.setTableId(_tmpTableId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpJobType;
        _tmpJobType = _cursor.getString(_cursorIndexOfJobType);
        _result.setJobType(_tmpJobType);
        final String _tmpDeviceID;
        _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _result.setDeviceId(_tmpDeviceID);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _result.setYear(_tmpYear);
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        _result.setMonth(_tmpMonth);
        final String _tmpDay;
        _tmpDay = _cursor.getString(_cursorIndexOfDay);
        _result.setDay(_tmpDay);
        final String _tmpHour;
        _tmpHour = _cursor.getString(_cursorIndexOfHour);
        _result.setHour(_tmpHour);
        final String _tmpMinute;
        _tmpMinute = _cursor.getString(_cursorIndexOfMinute);
        _result.setMinute(_tmpMinute);
        final String _tmpSecond;
        _tmpSecond = _cursor.getString(_cursorIndexOfSecond);
        _result.setSecond(_tmpSecond);
        final String _tmpTimezone;
        _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        _result.setTimezone(_tmpTimezone);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpAccountId;
        _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        // accountId comes from the row, which equals the argument because the row matched on it.
        _result.setAccountId(_tmpAccountId);
        final int _tmpTemplateType;
        _tmpTemplateType = _cursor.getInt(_cursorIndexOfTemplateType);
        _result.setTemplateType(_tmpTemplateType);
        // Attaches the payload, which is null when all 76 payload columns were NULL.
        _result.setPayload(_tmpPayload);
      } else {
        _result = null;
      }
      // Returning inside try still runs the finally block, so the cursor and query are released on
      // the found and not-found paths and when reading a column throws.
      return _result;
    } finally {
      // The cursor is closed before the query is released, since a released query object goes back
      // to a shared pool and may be taken by another call.
      _cursor.close();
      _statement.release();
    }
  }
}
