/*
 * Extension-function wrappers that hand each conversion to TransformKt, so Kotlin callers can
 * write sections.toItems() or data.toWallpaper(). Java callers see these functions as static
 * methods of TransformExtKt.
 */
@file:JvmName("TransformExtKt")

package com.bralerix.app.data.model.theme.pack

import com.bralerix.app.data.model.common.PageDataSet
import com.bralerix.app.data.model.common.SectionItem
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperData
import com.bralerix.app.ui.wallpaper.module.Wallpaper
import com.bralerix.app.ui.wallpaper.module.WallpaperData

fun List<ThemePackSection>.toItems(): List<ThemePackItem> = TransformKt.toItems(this)

fun ResourceWallpaperData.toWallpaper(): Wallpaper? = TransformKt.toWallpaper(this)

fun PageDataSet.toWallpaperData(): WallpaperData = TransformKt.toWallpaperData(this)

fun ThemePackSection.toSectionItem(): SectionItem = TransformKt.toSectionItem(this)
