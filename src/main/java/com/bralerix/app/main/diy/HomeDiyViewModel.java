/*
 * Holds two one-way click signals for the DIY home screen, each exposed read-only as LiveData
 * while the mutable source stays private, so only this class can post to it.
 */
package com.bralerix.app.main.diy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chartboost.heliumsdk.impl.Event;

public final class HomeDiyViewModel extends ViewModel {

    private final MutableLiveData<Event<Boolean>> _reportFontTabClickEvent = new MutableLiveData<>();
    private final LiveData<Event<Boolean>> reportFontTabClickEvent = _reportFontTabClickEvent;

    private final MutableLiveData<Event<Boolean>> _reportKeyboardTabClickEvent = new MutableLiveData<>();
    private final LiveData<Event<Boolean>> reportKeyboardTabClickEvent = _reportKeyboardTabClickEvent;

    public final LiveData<Event<Boolean>> getReportFontTabClickEvent() {
        return reportFontTabClickEvent;
    }

    public final LiveData<Event<Boolean>> getReportKeyboardTabClickEvent() {
        return reportKeyboardTabClickEvent;
    }

    public final void reportFontTabClick() {
        // Each report builds a new Event holding true and pushes it with setValue, so it must be
        // called on the main thread; repeated clicks post a distinct wrapper object every time.
        _reportFontTabClickEvent.setValue(new Event<>(true));
    }

    public final void reportKeyboardTabClick() {
        _reportKeyboardTabClickEvent.setValue(new Event<>(true));
    }
}
