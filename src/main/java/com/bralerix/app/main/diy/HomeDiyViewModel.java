package com.bralerix.app.main.diy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chartboost.heliumsdk.impl.yc1;

public final class HomeDiyViewModel extends ViewModel {

    /**
     * The mutable holders stay private; outside code observes only the read-only LiveData views.
     */
    private final MutableLiveData<yc1<Boolean>> _reportFontTabClickEvent = new MutableLiveData<>();
    private final LiveData<yc1<Boolean>> reportFontTabClickEvent = _reportFontTabClickEvent;

    private final MutableLiveData<yc1<Boolean>> _reportKeyboardTabClickEvent = new MutableLiveData<>();
    private final LiveData<yc1<Boolean>> reportKeyboardTabClickEvent = _reportKeyboardTabClickEvent;

    public final LiveData<yc1<Boolean>> getReportFontTabClickEvent() {
        return reportFontTabClickEvent;
    }

    public final LiveData<yc1<Boolean>> getReportKeyboardTabClickEvent() {
        return reportKeyboardTabClickEvent;
    }

    public final void reportFontTabClick() {
        // setValue must be called on the main thread; each click sets a new wrapper object.
        _reportFontTabClickEvent.setValue(new yc1<>(true));
    }

    public final void reportKeyboardTabClick() {
        _reportKeyboardTabClickEvent.setValue(new yc1<>(true));
    }
}
