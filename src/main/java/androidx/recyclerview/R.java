package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int fastScrollEnabled = 0x7f010308;

    public static final int fastScrollHorizontalThumbDrawable = 0x7f010309;

    public static final int fastScrollHorizontalTrackDrawable = 0x7f01030a;

    public static final int fastScrollVerticalThumbDrawable = 0x7f01030b;

    public static final int fastScrollVerticalTrackDrawable = 0x7f01030c;

    public static final int layoutManager = 0x7f010473;

    public static final int recyclerViewStyle = 0x7f01063f;

    public static final int reverseLayout = 0x7f01064c;

    public static final int spanCount = 0x7f0106d2;

    public static final int stackFromEnd = 0x7f0106eb;

    private attr() {}
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 0x7f07016b;

    public static final int fastscroll_margin = 0x7f07016c;

    public static final int fastscroll_minimum_range = 0x7f07016d;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0701e7;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0701e8;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0701e9;

    private dimen() {}
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 0x7f0b0580;

    private id() {}
  }

  public static final class styleable {
    public static final int[] RecyclerView = {
      0x010100c4, 0x010100eb, 0x010100f1, 0x7f010308, 0x7f010309,
      0x7f01030a, 0x7f01030b, 0x7f01030c, 0x7f010473, 0x7f01064c,
      0x7f0106d2, 0x7f0106eb
    };

    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;

    private styleable() {}
  }
}
