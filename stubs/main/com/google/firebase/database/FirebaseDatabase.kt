// Stand-in for Firebase Realtime Database (not served): the instance and root reference that the app asks for.
package com.google.firebase.database

/**
 * Empty here; Firebase's DatabaseReference reads and writes data.
 */
class DatabaseReference internal constructor()

class FirebaseDatabase private constructor() {
    fun getReference(): DatabaseReference = DatabaseReference()

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
