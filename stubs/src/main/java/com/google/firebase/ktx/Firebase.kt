// Stands in for the Firebase Kotlin entry point (firebase-common-ktx, not served here): the
// receiver the product extensions (Firebase.analytics) hang on.
package com.google.firebase.ktx

object Firebase
