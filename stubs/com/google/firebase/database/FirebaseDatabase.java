/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served by
 * the registries here): the members the app calls. It keeps the app's database as one JSON tree,
 * stores each value set at its path for the app's life and in the app's file
 * files/firebase-database.json (read back when the app starts again), and completes the task of
 * each write. Nothing is sent anywhere.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Application app;
    private final File file;
    private final JSONObject root;

    private FirebaseDatabase(Application app) {
        this.app = app;
        file = new File(app.getFilesDir(), "firebase-database.json");
        JSONObject stored = new JSONObject();
        try {
            if (file.exists()) stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        root = stored;
    }

    /** The database of the running app (the real one finds the app through FirebaseApp; one app a process). */
    public static synchronized FirebaseDatabase getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Sets the value at the path (null removes it) and writes the whole tree to the app's file. */
    synchronized void write(String[] path, Object value) throws JSONException, IOException {
        JSONObject node = root;
        for (int i = 0; i < path.length - 1; i++) {
            JSONObject child = node.optJSONObject(path[i]);
            if (child == null) {
                child = new JSONObject();
                node.put(path[i], child);
            }
            node = child;
        }
        node.put(path[path.length - 1], value);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(root.toString(2).getBytes(StandardCharsets.UTF_8));
        }
    }
}
