package com.bralerix.keyboardtheme.installedapk;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/** One entry of raw/theme_config: an installed keyboard-theme package. */
@JsonObject
public class InstalledThemeConfig {
    @JsonField
    public String name;
    @JsonField
    public String packageName;
    @JsonField
    public boolean isDefault;
}
