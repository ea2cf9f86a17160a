/*
 * Carries one schedule between the backend, the Room table and other Android components. Gson
 * reads and writes the fields directly, Room builds rows through the no-argument constructor and
 * the setters, and the Parcel constructor paired with writeToParcel moves a full copy through a
 * Parcel. Those two Parcel methods share one fixed field order, so a new field must go into both
 * at the same position. A draft made with the long constructor has tableId 0 and id null until
 * Room and the backend fill them in.
 */
package com.pelvara.connect.data.local.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One info wall (schedule) as the backend sends it, and the row of a local template draft. The
 * payload's fields are embedded as columns of the same table under their own field names.
 * Gson: job type travels as "job_type"; id and deviceID carry no key of their own, so that
 * UpdateInfowallStrategy can send them as infowall_id and device_id.
 */
@Entity(tableName = "infowall")
public class InfowallEntity implements Parcelable {

    /**
     * Unparceling goes through the Parcel constructor, whose read order mirrors writeToParcel.
     */
    public static final Creator<InfowallEntity> CREATOR = new Creator<InfowallEntity>() {
        @Override
        public InfowallEntity createFromParcel(Parcel in) {
            return new InfowallEntity(in);
        }

        @Override
        public InfowallEntity[] newArray(int size) {
            return new InfowallEntity[size];
        }
    };

    /**
     * Local row id; 0 until Room assigns one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int tableId;
    /**
     * Backend id of the schedule; the long constructor leaves it null, so it stays null until
     * setId is called.
     */
    private String id;
    @SerializedName("job_type")
    private String jobType;
    /**
     * The column is named deviceId while the field is deviceID and the accessors are getDeviceId
     * and setDeviceId, so a rename must check the column name and both accessors together.
     */
    @ColumnInfo(name = "deviceId")
    private String deviceID;
    /**
     * Date and time parts are kept as separate strings rather than numbers, so nothing here checks
     * their range or format.
     */
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private String second;
    private String timezone;
    private String status;
    private String accountId;
    /**
     * A plain int, so a row that never set it holds 0.
     */
    private int templateType;
    /**
     * Room reads payload back as null when every one of its embedded columns is null, so code
     * reading a row must allow for a null payload.
     */
    @Embedded
    private PayloadEntity payload;

    public InfowallEntity() {
    }

    /**
     * Everything but the ids: the backend assigns id, Room assigns tableId.
     */
    @Ignore
    public InfowallEntity(String jobType, String deviceID, String year, String month, String day,
                          String hour, String minute, String second, String timezone,
                          String status, String accountId, int templateType, PayloadEntity payload) {
        this.jobType = jobType;
        this.deviceID = deviceID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.timezone = timezone;
        this.status = status;
        this.accountId = accountId;
        this.templateType = templateType;
        this.payload = payload;
    }

    /**
     * Reads in exactly the order writeToParcel writes: tableId, id, jobType, deviceID, the six
     * date parts, timezone, status, accountId, templateType, then payload. A Parcel carries no
     * field names, so swapping two string writes would silently swap their values on the reading
     * side.
     */
    @Ignore
    protected InfowallEntity(Parcel in) {
        tableId = in.readInt();
        id = in.readString();
        jobType = in.readString();
        deviceID = in.readString();
        year = in.readString();
        month = in.readString();
        day = in.readString();
        hour = in.readString();
        minute = in.readString();
        second = in.readString();
        timezone = in.readString();
        status = in.readString();
        accountId = in.readString();
        templateType = in.readInt();
        // Passing the PayloadEntity class loader lets readParcelable find that class; a payload
        // written as null comes back null.
        payload = in.readParcelable(PayloadEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(tableId);
        parcel.writeString(id);
        parcel.writeString(jobType);
        parcel.writeString(deviceID);
        parcel.writeString(year);
        parcel.writeString(month);
        parcel.writeString(day);
        parcel.writeString(hour);
        parcel.writeString(minute);
        parcel.writeString(second);
        parcel.writeString(timezone);
        parcel.writeString(status);
        parcel.writeString(accountId);
        parcel.writeInt(templateType);
        // payload must stay the last write, because the Parcel constructor reads it last.
        parcel.writeParcelable(payload, flags);
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getDeviceId() {
        return deviceID;
    }

    public void setDeviceId(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public PayloadEntity getPayload() {
        return payload;
    }

    public void setPayload(PayloadEntity payload) {
        this.payload = payload;
    }
}
