// Stand-in for the AWS Android SDK (aws-android-sdk-s3): an object's metadata; the app passes an
// empty one.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
}
