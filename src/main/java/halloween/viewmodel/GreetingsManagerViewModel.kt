/*
 * Holds the list returned by y32.all() and whether that list is empty. fetchData sets both from a
 * coroutine in viewModelScope, which runs on the main thread, so setting value is allowed. delete
 * passes the item to y32.delete and then calls fetchData, so items and isEmpty follow the
 * deletion.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.y32
import halloween.data.module.FestivalViewItem
import kotlinx.coroutines.launch

/** The user's unlocked greetings, with delete. */
class GreetingsManagerViewModel : ViewModel() {
    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items

    private val _isEmpty = MutableLiveData<Boolean>()
    val isEmpty: LiveData<Boolean> = _isEmpty

    fun fetchData() {
        viewModelScope.launch {
            val list = y32.all()
            _items.value = list
            _isEmpty.value = list.isEmpty()
        }
    }

    fun delete(item: FestivalViewItem) {
        viewModelScope.launch {
            y32.delete(item)
            fetchData()
        }
    }
}
