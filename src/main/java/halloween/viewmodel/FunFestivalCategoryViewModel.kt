/*
 * Loads festival categories in the view model's coroutine scope and publishes them through
 * LiveData, with a busy flag; both are wrapped in one-shot Event objects. The method sets
 * categories first and clears initializing last.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.chartboost.heliumsdk.impl.y32
import com.chartboost.heliumsdk.impl.Event

import halloween.data.module.FestivalCategoryItem

import kotlinx.coroutines.launch

class FunFestivalCategoryViewModel : ViewModel() {

    private val _festivalCategories = MutableLiveData<Event<List<FestivalCategoryItem>>>()
    val festivalCategories: LiveData<Event<List<FestivalCategoryItem>>> = _festivalCategories

    private val _initializing = MutableLiveData<Event<Boolean>>()
    val initializing: LiveData<Event<Boolean>> = _initializing

    fun loadCategories() {
        if (_initializing.value?.b() == true) {
            return
        }
        // It is set with value before the launch, and LiveData needs that to happen on the main
        // thread.
        _initializing.value = Event(true)
        viewModelScope.launch {
            val categories = y32.e()
            _festivalCategories.value = Event(categories)
            _initializing.value = Event(false)
        }
    }

}
