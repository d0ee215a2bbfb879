/*
 * Describes one font by name, path, package and source, and turns it into a Typeface on demand,
 * caching the result. It moves between components as a Parcel, which carries the sdk font object
 * but not the cache or the status fields, and is stored as JSON holding only the name, app, path,
 * package, asset flag and empty flag. Equality and hashing use those same six fields, so entries
 * that differ only in type, usage or status are equal.
 */
package com.bralerix.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.heliumsdk.impl.lt;

import org.json.JSONObject;

public class
FontInfo extends FontBaseItem {
    //whether this font is built in apk's assets
    public boolean isFromAssets;
    //font name
    public String fontName;
    //application name of this font
    public String appName;
    //font file abs path
    public String path;
    //font package name
    public String packageName;
    public boolean isUsing;
    public int type;

    public com.xinmei365.fontsdk.bean.Font font;

    /**
     * Filled by createTypeface and reused by getTypeface; it is not parceled or written to JSON,
     * so copies build it again.
     */
    transient private Typeface cachedTypeface;

    /**
     * 2 is the normal state tested by isNormalStatus. Status, the icon url, the failure flag and
     * both position fields are not parceled, so a parceled copy starts again from these defaults.
     */
    private int status = 2;
    private String fontIconUrl = "";
    private boolean isDownloadFail = false;

    private int position;
    private int positionType;


    public FontInfo(String fontName, String path, String appName, String packageName, boolean isFromAssets, int type) {
        super(false);
        this.fontName = fontName;
        this.appName = appName;
        this.path = path;
        this.packageName = packageName;
        this.isFromAssets = isFromAssets;
        this.type = type;
    }

    /**
     * Path, app and package are empty strings, not null; with an empty path createTypeface returns
     * Typeface.DEFAULT.
     */
    public FontInfo(int type, String fontName) {
        this(fontName, "", "", "", false, type);
    }

    /**
     * Takes name and local path from the sdk font and marks the entry as type 3 from hiFont; font
     * is dereferenced here, so it must not be null.
     */
    public FontInfo(com.xinmei365.fontsdk.bean.Font font, String packageName) {
        this(font.getFontName(), font.getEnLocalPath(), "hiFont", packageName, false, 3);
        this.font = font;
    }

    /**
     * Overwrites name, path, app and type from the sdk font but leaves packageName, the font field
     * and any cached Typeface as they were.
     */
    public void applyFont(com.xinmei365.fontsdk.bean.Font font) {
        this.fontName = font.getFontName();
        this.path = font.getEnLocalPath();
        this.appName = "hiFont";
        this.type = 3;
    }

    /**
     * Field order must match writeToParcel exactly, after the base flag read by super.
     */
    protected FontInfo(Parcel in) {
        super(in);
        isFromAssets = in.readByte() != 0;
        fontName = in.readString();
        appName = in.readString();
        path = in.readString();
        packageName = in.readString();
        isUsing = in.readByte() != 0;
        type = in.readInt();
        font = (com.xinmei365.fontsdk.bean.Font) in.readSerializable();
    }

    /**
     * A key that is absent or JSON null becomes null rather than the text optString would give.
     * The type is always 1 because it is not stored, and any exception returns null.
     */
    public static FontInfo fromJson(JSONObject jsonObject) {
        try {
            boolean isFromAssets = jsonObject.optBoolean("isFromAssets", false);
            boolean mIsEmpty = jsonObject.optBoolean("mIsEmpty", false);
            String fontName = (!jsonObject.has("mFontName") || jsonObject.isNull("mFontName"))
                    ? null : jsonObject.optString("mFontName");
            String appName = (!jsonObject.has("mAppName") || jsonObject.isNull("mAppName"))
                    ? null : jsonObject.optString("mAppName");
            String path = (!jsonObject.has("mPath") || jsonObject.isNull("mPath"))
                    ? null : jsonObject.optString("mPath");
            String packageName = (!jsonObject.has("mPackageName") || jsonObject.isNull("mPackageName"))
                    ? null : jsonObject.optString("mPackageName");
            FontInfo fontInfo = new FontInfo(fontName, path, appName, packageName, isFromAssets, 1);
            fontInfo.isEmpty = mIsEmpty;
            return fontInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts from Typeface.DEFAULT and keeps it when the path is empty, the context is null or
     * loading throws. A non-empty packageName makes assets come from that package's context;
     * isFromAssets chooses an asset-relative path over an absolute file path. The result, even the
     * default, is cached, so getTypeface does not retry a failed load.
     */
    public Typeface createTypeface(Context context) {
        String fontPath = this.path;
        String packageName = this.packageName;
        Typeface tf = Typeface.DEFAULT;
        if (lt.g) {
            Log.i("FontInfo", "createTypeface: path: " + fontPath + " packageName: " + packageName);
        }
        if (!TextUtils.isEmpty(fontPath) && context != null) {
            Context packageContext;
            try {
                packageContext = context;
                if (!TextUtils.isEmpty(packageName)) {
                    packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                }
                if (lt.g) {
                    Log.i("FontInfo", "createTypeface: isFromAssets: " + isFromAssets);
                }
                if (isFromAssets) {
                    tf = Typeface.createFromAsset(packageContext.getAssets(), fontPath);
                } else {
                    tf = Typeface.createFromFile(fontPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (lt.g) {
                    Log.e("FontInfo", "createTypeface: errorMsg: " + e.getMessage());
                }
            }
        } else {
            if (lt.g) {
                Log.i("FontInfo", "createTypeface: is default");
            }
        }
        cachedTypeface = tf;
        return tf;
    }

    public Typeface getTypeface(Context context) {
        if (cachedTypeface != null) {
            return cachedTypeface;
        }
        return createTypeface(context);
    }

    /**
     * type, isUsing, font, status and the cache are ignored, so entries that differ only in those
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FontInfo)) {
            return false;
        }

        FontInfo other = (FontInfo) obj;
        return (TextUtils.equals(other.fontName, fontName)
                && TextUtils.equals(other.appName, appName)
                && TextUtils.equals(other.path, path)
                && TextUtils.equals(other.packageName, packageName))
                && other.isFromAssets == isFromAssets
                && other.isEmpty == isEmpty;
    }

    /**
     * Hashes the same six fields that equals compares, keeping the two consistent for hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(fontName, appName, path, packageName, isFromAssets, isEmpty);
    }

    /**
     * Keys match those read by fromJson; type, isUsing and the sdk font are not written.
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mIsEmpty", isEmpty);
            jsonObject.put("mFontName", fontName);
            jsonObject.put("mAppName", appName);
            jsonObject.put("mPath", path);
            jsonObject.put("mPackageName", packageName);
            jsonObject.put("isFromAssets", isFromAssets);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base flag first, then the fields in the order the Parcel constructor reads them;
     * the sdk font goes as a Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isFromAssets ? 1 : 0));
        dest.writeString(fontName);
        dest.writeString(appName);
        dest.writeString(path);
        dest.writeString(packageName);
        dest.writeByte((byte) (isUsing ? 1 : 0));
        dest.writeInt(type);
        dest.writeSerializable(font);
    }

    public static final Creator<FontInfo> CREATOR = new Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel in) {
            return new FontInfo(in);
        }

        @Override
        public FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    };

    public int getPositionType() {
        return positionType;
    }

    /**
     * A font counts as default only when its name is exactly "Default".
     */
    public boolean isDefaultFont() {
        return TextUtils.equals(fontName, "Default");
    }

    public boolean isNormalStatus() {
        return status == 2;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FontInfo{" +
                "isFromAssets=" + isFromAssets +
                ", fontName='" + fontName + '\'' +
                ", appName='" + appName + '\'' +
                ", path='" + path + '\'' +
                ", packageName='" + packageName + '\'' +
                ", isUsing=" + isUsing +
                ", type=" + type +
                ", font=" + font +
                ", mTypeface=" + cachedTypeface +
                ", status=" + status +
                ", fontIconUrl='" + fontIconUrl + '\'' +
                ", isDownloadFail=" + isDownloadFail +
                ", position=" + position +
                ", positionType=" + positionType +
                '}';
    }
}
