// Stand-in for the maker's module system (com.kika.modulesystem, not served by any registry):
// hands out the app-wide services by name; "kika_font" is the keyboard-font service.
package com.kika.modulesystem;

import androidx.preference.PreferenceManager;
import com.chartboost.heliumsdk.impl.ke;
import com.kika.kikaguide.moduleBussiness.font.FontService;
import java.util.HashMap;
import java.util.Map;

public final class SystemContext {
    private static final SystemContext INSTANCE = new SystemContext();
    private final Map<String, Object> services = new HashMap<>();

    private SystemContext() {
    }

    public static SystemContext getInstance() {
        return INSTANCE;
    }

    public synchronized Object getSystemService(String name) {
        Object service = services.get(name);
        if (service == null && "kika_font".equals(name)) {
            service = new FontService(PreferenceManager.getDefaultSharedPreferences(ke.b().a()));
            services.put(name, service);
        }
        return service;
    }
}
