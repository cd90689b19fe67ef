package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's FirebaseDatabase, which no registry serves. The app
 * only declares fields of this type (santhyaSnapshot) and never calls it, so the type is all there is.
 */
public class FirebaseDatabase {
}
