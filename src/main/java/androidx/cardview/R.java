package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 0x7f010129;

    public static final int cardCornerRadius = 0x7f01012a;

    public static final int cardElevation = 0x7f01012b;

    public static final int cardMaxElevation = 0x7f01012d;

    public static final int cardPreventCornerOverlap = 0x7f01012e;

    public static final int cardUseCompatPadding = 0x7f01012f;

    public static final int cardViewStyle = 0x7f010130;

    public static final int contentPadding = 0x7f010207;

    public static final int contentPaddingBottom = 0x7f010208;

    public static final int contentPaddingLeft = 0x7f01020a;

    public static final int contentPaddingRight = 0x7f01020b;

    public static final int contentPaddingTop = 0x7f01020d;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 0x7f0600b5;

    public static final int cardview_light_background = 0x7f0600b6;

    public static final int cardview_shadow_end_color = 0x7f0600b7;

    public static final int cardview_shadow_start_color = 0x7f0600b8;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f0700b7;

    public static final int cardview_default_elevation = 0x7f0700b8;

    public static final int cardview_default_radius = 0x7f0700b9;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 0x7f15003a;

    public static final int CardView = 0x7f15014b;

    public static final int CardView_Dark = 0x7f15014c;

    public static final int CardView_Light = 0x7f15014d;

    private style() {}
  }

  public static final class styleable {
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f010129, 0x7f01012a, 0x7f01012b,
      0x7f01012d, 0x7f01012e, 0x7f01012f, 0x7f010207, 0x7f010208,
      0x7f01020a, 0x7f01020b, 0x7f01020d
    };

    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
