/*
 * Checks from a Context whether the app holds the record-audio, camera or vibrate permission. Each
 * check returns true only when ContextCompat reports PERMISSION_GRANTED.
 */
package com.galrinex.sdk.extensions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

fun Context.hasAudioPermission() = ContextCompat.checkSelfPermission(this,
        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

fun Context.hasCameraPermission() = ContextCompat.checkSelfPermission(this,
        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

fun Context.hasVibratePermission() = ContextCompat.checkSelfPermission(this,
        Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
