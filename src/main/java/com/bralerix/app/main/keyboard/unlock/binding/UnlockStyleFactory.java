/*
 * Chooses which unlock sheet layout to inflate from the page style config named
 * "rs_unlock_na_test" plus a caller flag, and exposes that config's switches as booleans. Each
 * public method looks the config up again, so a changed config takes effect on the next call.
 * Style3 is chosen only when previewUnlockStyle is 1 and the caller needs the glass effect.
 * Otherwise a pageStyle of 1 gives Style2 and any other value gives Style1.
 */
package com.bralerix.app.main.keyboard.unlock.binding;

import android.app.Activity;

import com.bralerix.app.consts.PageStyleConfig;

/**
 * 解锁样式工厂
 */
public final class UnlockStyleFactory {
    
    /**
     * Single shared instance; the private constructor stops others from being created.
     */
    public static final UnlockStyleFactory INSTANCE = new UnlockStyleFactory();
    
    private UnlockStyleFactory() {}
    
    /**
     * 创建适合的 Binding
     */
    public final UnlockBottomSheetViewBinding createBinding(Activity activity, boolean needsGlassEffect) {
        PageStyleConfig config = PageStyleConfig.Companion.findConfig("rs_unlock_na_test");
        // Example: previewUnlockStyle 1 with needsGlassEffect false and pageStyle 1 gives Style2,
        // while the same config with needsGlassEffect true gives Style3 whatever pageStyle is.
        if (isStyle3Allowed(config, needsGlassEffect)) {
            return createStyle3Binding(activity);
        } else if (config.getPageStyle() == 1) {
            return createStyle2Binding(activity);
        } else {
            return createStyle1Binding(activity);
        }
    }
    
    /**
     * 创建 Style 1 Binding
     */
    private UnlockBottomSheetViewBinding createStyle1Binding(Activity activity) {
        return new UnlockBottomSheetViewBinding.Style1ViewBinding(activity);
    }
    
    /**
     * 创建 Style 2 Binding
     */
    private UnlockBottomSheetViewBinding createStyle2Binding(Activity activity) {
        return new UnlockBottomSheetViewBinding.Style2ViewBinding(activity);
    }
    
    /**
     * 创建 Style 3 Binding
     */
    private UnlockBottomSheetViewBinding createStyle3Binding(Activity activity) {
        return new UnlockBottomSheetViewBinding.Style3ViewBinding(activity);
    }
    
    /**
     * 是否启用预览解锁功能
     */
    public final boolean isPreviewUnlockEnabled() {
        PageStyleConfig config = PageStyleConfig.Companion.findConfig("rs_unlock_na_test");
        return isPreviewUnlockStyle(config);
    }
    
    /**
     * 是否启用广告样式
     */
    public final boolean isAdStyleEnabled() {
        PageStyleConfig config = PageStyleConfig.Companion.findConfig("rs_unlock_na_test");
        // Only the exact value 1 enables the ad style; any other value returns false.
        return config.getAdStyle() == 1;
    }
    
    /**
     * 判断是否为预览解锁样式
     */
    private boolean isPreviewUnlockStyle(PageStyleConfig config) {
        return config.getPreviewUnlockStyle() == 1;
    }
    
    /**
     * 判断是否允许使用样式3
     */
    private boolean isStyle3Allowed(PageStyleConfig config, boolean needsGlassEffect) {
        // Both conditions must hold. The config check runs first, and the flag is not consulted
        // once that check fails.
        return isPreviewUnlockStyle(config) && needsGlassEffect;
    }
    
    /**
     * 判断是否应该使用样式3布局
     */
    public final boolean isStyle3Available(boolean needsGlassEffect) {
        // Uses the same rule as createBinding, so callers can learn whether Style3 will be used
        // before inflating anything.
        PageStyleConfig config = PageStyleConfig.Companion.findConfig("rs_unlock_na_test");
        return isStyle3Allowed(config, needsGlassEffect);
    }
}
