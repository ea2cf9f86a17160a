/*
 * Holds one schedule entry: an id, a start, an end and a duration, counted in minutes of the day
 * when made by ScheduleManager, plus an optional display name. The collision checks compute the
 * end as start plus duration, not from the stored end time. Setters change each field on its own,
 * so a caller that changes one keeps duration and end in step.
 */
package com.pelvara.connect.data.local.schedule;

/***
 * 
 * Make a single time object to check its collision.
 * 
 */
public class TimeObject {
    private String id;
    private long startTime, endTime ,duration;
	private String infowallDisplayName;

    public TimeObject(String id, long startTime, long endTime, long duration) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

	public TimeObject(String id, long startTime, long endTime, long duration, String infowallDisplayName) {
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		this.infowallDisplayName = infowallDisplayName;
	}

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

	public String getInfoWallDisplayName() {
		return infowallDisplayName;
	}

    public long getStartTime() {
        return startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

	public void setInfoWallDisplayName(String infoWallDisplayName) {
		this.infowallDisplayName = infoWallDisplayName;
	}

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
