/*
 * Stand-in for the Firebase Realtime Database's IgnoreExtraProperties annotation
 * (com.google.firebase:firebase-database, not served by the registries here): marks a class whose
 * stored records may hold properties the class lacks. See FirebaseDatabase.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
