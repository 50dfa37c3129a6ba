/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served by the registries
 * here): the members the app calls. Each install of the app gets one random token, made on first
 * use and kept in the app's preferences; getInstanceId answers with it through a completed task.
 * Nothing is sent anywhere.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's token (of the running app; the real one finds the app through FirebaseApp). */
    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token;
        synchronized (this) {
            token = prefs.getString("token", null);
            if (token == null) {
                byte[] random = new byte[96];
                new SecureRandom().nextBytes(random);
                token = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                prefs.edit().putString("token", token).commit();
            }
        }
        final String result = token;
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getToken() {
                return result;
            }
        });
    }
}
