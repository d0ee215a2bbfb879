/*
 * Theme-pack list entries, with optional content for a pack image, a wallpaper or widget configs.
 * Every type here is Serializable, so a whole item, nested content included, can be put in an
 * intent extra.
 */
package com.bralerix.app.data.model.theme.pack

import androidx.annotation.Keep
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.common.SectionItem
import com.bralerix.app.data.model.wallpaper.WallContent
import java.io.Serializable

@Keep
data class ThemePackItem(
    val key: String?,
    val title: String?,
    val thumbUrl: String?,
    val lock: Lock?,
    val content: ThemePackContent? = null,
    val wallContent: WallContent? = null,
    val widgetContent: WidgetContent? = null
) : Item, Serializable {
    /**
     * This is declared in the class body, so data-class equals, hashCode and copy ignore it.
     */
    var sectionItem: SectionItem? = null
}

@Keep
data class ThemePackContent(val imageUrl: String?) : Serializable

@Keep
data class WidgetContent(val widgetConfigs: List<WidgetConfig>?) : Serializable

@Keep
data class WidgetConfig(var type: Int) : Serializable
