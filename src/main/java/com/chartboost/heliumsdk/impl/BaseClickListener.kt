package com.chartboost.heliumsdk.impl

import android.view.View

/** A click on one of the keyboard's tool keys. */
abstract class BaseClickListener : View.OnClickListener
