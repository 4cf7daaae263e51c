// Stand-in for the AWS Android SDK (aws-android-sdk-core): the client configuration, read from the
// JSON the app builds ({"S3TransferUtility": {"Region": ..., "Bucket": ...}}).
package com.amazonaws.mobile.config;

import org.json.JSONObject;

public class AWSConfiguration {
    private final JSONObject json;

    public AWSConfiguration(JSONObject json) {
        this.json = json;
    }

    /** The section named key, or null. */
    public JSONObject optJsonObject(String key) {
        return json.optJSONObject(key);
    }
}
