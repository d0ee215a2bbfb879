package com.chartboost.heliumsdk.impl;

import androidx.room.Dao;

/** Room DAO of the user's own cool fonts (getCoolFontDao); no call reads them yet. */
@Dao
public interface mz0 {
}
