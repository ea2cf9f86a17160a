/*
 * Models a calendar event listing: Calendar holds a value list of Event objects, and each Event
 * points to Body, start and end Time, Location and Organizer objects, with Organizer wrapping an
 * EmailAddress. No field carries a rename annotation, so the camelCase field names are the JSON
 * keys a reader must supply. Every nested type is a non-static inner class, so code creating one
 * directly needs an enclosing Calendar, as in calendar.new Event(). Dates, time zones and content
 * types stay raw strings; nothing here parses or checks them.
 */
package com.pelvara.connect.model.microsoft;

import java.util.List;

    public class Calendar {

        /**
         * Stays null until set, which differs from an empty list of events; callers iterating it
         * should check for both.
         */
        private List<Event> value;

        public List<Event> getValue() {
            return value;
        }

        public void setValue(List<Event> value) {
            this.value = value;
        }

        /**
         * Non-static, so each Event keeps a hidden reference to its enclosing Calendar; that
         * reference is not part of the data.
         */
        public class Event {

            /**
             * Attendees and locations are untyped Object lists, so callers must cast or inspect
             * each element; only the single location field has the typed Location.
             */
            private List<Object> attendees;
            private Body body;
            /**
             * A short preview kept alongside body, which holds the full content and its
             * contentType.
             */
            private String bodyPreview;
            /**
             * start and end share the Time type, which keeps dateTime and timeZone as two separate
             * strings, so any ordering or conversion must read both.
             */
            private Time end;
            private String id;
            private Location location;
            private List<Object> locations;
            private Organizer organizer;
            private Time start;
            private String subject;

            public List<Object> getAttendees() {
                return attendees;
            }

            public Body getBody() {
                return body;
            }

            public String getBodyPreview() {
                return bodyPreview;
            }

            public Time getEnd() {
                return end;
            }

            public String getId() {
                return id;
            }

            public Location getLocation() {
                return location;
            }

            public List<Object> getLocations() {
                return locations;
            }

            public Organizer getOrganizer() {
                return organizer;
            }

            public Time getStart() {
                return start;
            }

            public String getSubject() {
                return subject;
            }

            public void setAttendees(List<Object> attendees) {
                this.attendees = attendees;
            }

            public void setBody(Body body) {
                this.body = body;
            }

            public void setBodyPreview(String bodyPreview) {
                this.bodyPreview = bodyPreview;
            }

            public void setEnd(Time end) {
                this.end = end;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLocation(Location location) {
                this.location = location;
            }

            public void setLocations(List<Object> locations) {
                this.locations = locations;
            }

            public void setOrganizer(Organizer organizer) {
                this.organizer = organizer;
            }

            public void setStart(Time start) {
                this.start = start;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }
        }

        /**
         * Content plus a contentType string telling how to read it; no conversion happens here.
         */
        public class Body {

            private String content;
            private String contentType;

            public String getContent() {
                return content;
            }

            public String getContentType() {
                return contentType;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }
        }

        /**
         * Both values are stored as received; no format is enforced on dateTime.
         */
        public class Time {

            private String dateTime;
            private String timeZone;

            public String getDateTime() {
                return dateTime;
            }

            public String getTimeZone() {
                return timeZone;
            }

            public void setDateTime(String dateTime) {
                this.dateTime = dateTime;
            }

            public void setTimeZone(String timeZone) {
                this.timeZone = timeZone;
            }
        }

        /**
         * address and coordinates are typed Object, so their structure is whatever the reader
         * produced; only displayName, locationType and uniqueIdType are typed strings.
         */
        public class Location {

            private Object address;
            private Object coordinates;
            private String displayName;
            private String locationType;
            private String uniqueIdType;

            public Object getAddress() {
                return address;
            }

            public Object getCoordinates() {
                return coordinates;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getLocationType() {
                return locationType;
            }

            public String getUniqueIdType() {
                return uniqueIdType;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public void setCoordinates(Object coordinates) {
                this.coordinates = coordinates;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setLocationType(String locationType) {
                this.locationType = locationType;
            }

            public void setUniqueIdType(String uniqueIdType) {
                this.uniqueIdType = uniqueIdType;
            }
        }

        /**
         * Holds only an EmailAddress, so an organizer's name is reached as
         * getOrganizer().getEmailAddress().getName(), where each step may be null.
         */
        public class Organizer {

            private EmailAddress emailAddress;

            public EmailAddress getEmailAddress() {
                return emailAddress;
            }

            public void setEmailAddress(EmailAddress emailAddress) {
                this.emailAddress = emailAddress;
            }
        }

        /**
         * Name and address pair used by Organizer.
         */
        public class EmailAddress {

            private String address;
            private String name;

            public String getAddress() {
                return address;
            }

            public String getName() {
                return name;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
