/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database,
 * not served by the registries here): a path in the database, where setValue stores a value. See
 * FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * Stores the value here: strings, numbers, booleans and maps as they are, another object as its
     * public fields that are set (as the real database maps a plain class). The task completes once
     * the value is in the app's file.
     */
    public Task<Void> setValue(Object value) {
        try {
            database.write(path.split("/+"), toJson(value));
            return Tasks.forResult(null);
        } catch (JSONException | IOException | IllegalAccessException e) {
            return Tasks.forException(new IllegalStateException("setValue at " + path + " failed", e));
        }
    }

    private static Object toJson(Object value) throws JSONException, IllegalAccessException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        JSONObject object = new JSONObject();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            Object fieldValue = field.get(value);
            if (fieldValue != null) object.put(field.getName(), toJson(fieldValue));
        }
        return object;
    }
}
