/*
 * Mutable holder for one time zone record: an abbreviation, a daylight-saving flag, an offset,
 * display text, a list of UTC entries and a value. It has only getters and setters with no checks,
 * so every field stays null or false until a setter runs.
 */
package com.pelvara.connect.ui.schedule.model;

import java.util.List;

public class TimeZone {
    private String abbr;
    private boolean isdst; //is Daylight Savings Time
    private String offset;
    private String text;
    /**
     * The getter hands back the stored list itself and the setter keeps the caller's reference, so
     * changes made through either side are visible to the other.
     */
    private List<String> utc;
    private String value;

    public String getAbbr() {
        return abbr;
    }

    public String getOffset() {
        return offset;
    }

    public String getText() {
        return text;
    }

    public List<String> getUtc() {
        return utc;
    }

    public String getValue() {
        return value;
    }

    public boolean isIsdst() {
        return isdst;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setIsdst(boolean isdst) {
        this.isdst = isdst;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUtc(List<String> utc) {
        this.utc = utc;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
