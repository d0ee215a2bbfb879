package com.chartboost.heliumsdk.impl

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

object k32 {
    /** Parallax wallpapers follow the gyroscope, so they need one. */
    fun b(context: Context): Boolean {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return false
        return manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
    }
}
