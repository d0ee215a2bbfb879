package com.bralerix.handwriting.model.svg;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "standard_svg_list")
public class StandardSvgData {
    public int hash;
    @PrimaryKey
    @NonNull
    public String key;
    public String glyphName;
    public String endTag;
    public String svgPath;

    public StandardSvgData(int hash, @NonNull String key, String glyphName, String endTag, String svgPath) {
        this.hash = hash;
        this.key = key;
        this.glyphName = glyphName;
        this.endTag = endTag;
        this.svgPath = svgPath;
    }

    public CharacterSvg toCharacterSvg() {
        return new CharacterSvg(hash, key, glyphName, endTag, svgPath);
    }
}
