// Stand-in for the AWS Android SDK (aws-android-sdk-s3): the canned ACL of an upload; the app
// passes none.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    Private, PublicRead
}
