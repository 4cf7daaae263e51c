/*
 * Uploads a file to S3, either through callbacks or as a suspend call that returns the success
 * key. Each style accepts either a File or a path string.
 */
package com.netease.cloudmusic.core.iaws

import com.netease.cloudmusic.INoProguard

import java.io.File

interface IAwsS3UploadService : INoProguard {

    fun upload(file: File, uploadConfig: AwsS3UploadConfig, callback: AwsUploadCallback?)

    fun upload(path: String, uploadConfig: AwsS3UploadConfig, callback: AwsUploadCallback?)

    suspend fun uploadGetKeySync(file: File, config: AwsS3UploadConfig): AwsSuccessKey

    suspend fun uploadGetKeySync(path: String, config: AwsS3UploadConfig): AwsSuccessKey
}
