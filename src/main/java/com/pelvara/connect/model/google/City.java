package com.pelvara.connect.model.google;

/**
 * Answer of maps/api/geocode/json. Nothing reads it yet, so no key is mapped.
 */
public class City {
}
