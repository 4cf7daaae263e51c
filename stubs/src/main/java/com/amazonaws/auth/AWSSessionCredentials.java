// Stand-in for the AWS Android SDK (aws-android-sdk-core), whose versions served here lack members
// the app calls: temporary (session) credentials.
package com.amazonaws.auth;

public interface AWSSessionCredentials {
    String getAWSAccessKeyId();

    String getAWSSecretKey();

    String getSessionToken();
}
