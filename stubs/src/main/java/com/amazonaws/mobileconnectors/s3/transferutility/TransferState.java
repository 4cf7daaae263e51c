// Stand-in for the AWS Android SDK (aws-android-sdk-s3): the states of a transfer.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
