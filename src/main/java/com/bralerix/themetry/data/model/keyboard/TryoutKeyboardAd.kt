package com.bralerix.themetry.data.model.keyboard

/** Ad row of the try-out chat. */
class TryoutKeyboardAd
