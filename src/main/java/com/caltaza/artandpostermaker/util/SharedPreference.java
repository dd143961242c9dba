package com.caltaza.artandpostermaker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltaza.artandpostermaker.model.modelclass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the saved phrases in SharedPreferences as a JSON array string of {"text": ...} objects.
 */
public class SharedPreference {
    private static final String PREFS_NAME = "saved_phrases";
    private static final String KEY_LIST = "phrases";

    /**
     * Returns the stored phrases, or null when nothing has been stored yet (or the stored value
     * cannot be read).
     */
    public ArrayList<modelclass> getList(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = settings.getString(KEY_LIST, null);
        // Returning null rather than an empty list tells "never stored" apart from a stored empty
        // array.
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<modelclass> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                modelclass item = new modelclass();
                // An element without "text" reads as "". A non-object element throws, and then the
                // whole list comes back null.
                item.text = array.getJSONObject(i).optString("text", "");
                list.add(item);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends the phrase to the stored list and stores the list again.
     */
    public void addItem(Context context, modelclass item) {
        // A missing or unreadable stored value starts a fresh list, so an unreadable value is
        // replaced by this save.
        ArrayList<modelclass> list = getList(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(item);
        JSONArray array = new JSONArray();
        try {
            for (modelclass m : list) {
                JSONObject object = new JSONObject();
                // A null text leaves the key out, so it reads back as "".
                object.put("text", m.text);
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // apply() writes to disk in the background. A getList right after this still sees the new
        // value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LIST, array.toString())
                .apply();
    }
}
