/*
 * Lists the display names of this app's input-method subtypes as ki5 values, through a singleton
 * bound to the context from ke.b().a(). getInstance creates it only once that context is non-null,
 * and getSubtypes queries InputMethodManager again on every call.
 */
package com.bralerix.subtype;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import com.chartboost.heliumsdk.impl.ke;
import com.chartboost.heliumsdk.impl.ki5;
import java.util.ArrayList;
import java.util.List;

/** The keyboard's language subtypes, as the system lists them for this app's input method. */
public final class SubtypeManager {
    private static SubtypeManager instance;
    private final Context context;

    private SubtypeManager(Context context) {
        this.context = context;
    }

    /** Null until the app context is known. */
    public static synchronized SubtypeManager getInstance() {
        if (instance == null && ke.b().a() != null) {
            instance = new SubtypeManager(ke.b().a());
        }
        return instance;
    }

    public List<ki5> getSubtypes() {
        List<ki5> subtypes = new ArrayList<>();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getInputMethodList covers installed input methods, enabled or not; only entries of this
        // package pass the filter, and if none is listed the result is empty.
        for (InputMethodInfo info : imm.getInputMethodList()) {
            if (!info.getPackageName().equals(context.getPackageName())) continue;
            for (int i = 0; i < info.getSubtypeCount(); i++) {
                CharSequence name = info.getSubtypeAt(i).getDisplayName(
                        context, info.getPackageName(), info.getServiceInfo().applicationInfo);
                subtypes.add(new ki5(name.toString()));
            }
        }
        return subtypes;
    }
}
