package com.caltaza.artandpostermaker.model;

/**
 * One entry of the server data list: a name such as "Smokebg" and its data, a JSON array kept as a
 * string.
 */
public class DataItem {
    public String name;
    /**
     * A JSON array such as [{"url": "none.png"}] in the tests.
     */
    public String data;
}
