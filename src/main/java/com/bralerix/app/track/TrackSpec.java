/*
 * Holds one tracking event's fields: nullable strings, a cost count and an insertion-ordered map
 * of extras. toParams flattens them into one parameter map. Callers fill the spec with setters or
 * with putExtra, which returns the spec for chaining, and can pass it between screens as a
 * Serializable.
 */
package com.bralerix.app.track;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** The fields of one tracking event; it travels between screens inside Intents and Bundles. */
public class TrackSpec implements Serializable {
    private String pageName;
    private String type;
    private String key;
    private String title;
    private String tp;
    private String target;
    private String unlockList;
    private String unlockType;
    private int costCnt;
    /**
     * A LinkedHashMap keeps extras in the order they were first added, and toParams keeps that
     * order. Putting the same name again replaces its value but keeps its first position.
     */
    private final LinkedHashMap<String, String> extras = new LinkedHashMap<>();

    public String getPageName() { return pageName; }
    public void setPageName(String pageName) { this.pageName = pageName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTp() { return tp; }
    public void setTp(String tp) { this.tp = tp; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getUnlockList() { return unlockList; }
    public void setUnlockList(String unlockList) { this.unlockList = unlockList; }
    public String getUnlockType() { return unlockType; }
    public void setUnlockType(String unlockType) { this.unlockType = unlockType; }
    public int getCostCnt() { return costCnt; }
    public void setCostCnt(int costCnt) { this.costCnt = costCnt; }

    public TrackSpec putExtra(String name, String value) {
        extras.put(name, value);
        return this;
    }

    public String getExtra(String name) {
        return extras.get(name);
    }

    /** Every field that is set, under the names the events carry, extras last. */
    public Map<String, String> toParams() {
        Map<String, String> params = new LinkedHashMap<>();
        put(params, "page_name", pageName);
        put(params, "type", type);
        put(params, "key", key);
        put(params, "title", title);
        put(params, "tp", tp);
        put(params, "target", target);
        put(params, "unlock_list", unlockList);
        put(params, "unlock_type", unlockType);
        // Zero counts as unset, so a cost of 0 is left out; negative counts are sent.
        if (costCnt != 0) {
            params.put("cost_cnt", String.valueOf(costCnt));
        }
        // Extras go last and override a field of the same name in place. For example,
        // putExtra("type", "x") replaces the value set by setType, at the type's position.
        params.putAll(extras);
        return params;
    }

    private static void put(Map<String, String> params, String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
    }
}
