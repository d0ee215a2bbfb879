/*
 * Builds the festival view items for one category and publishes them with a one-shot initializing
 * event. The fetch method ignores a null category and stores the category. It then raises
 * initializing, awaits transform in the view model's scope, publishes the list and lowers the
 * flag.
 */
package halloween.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.y32
import com.chartboost.heliumsdk.impl.Event

import halloween.data.module.FestivalCategoryItem
import halloween.data.module.FestivalViewItem

import kotlinx.coroutines.launch

class FunFestivalListViewModel : ViewModel() {

    private val _initializing = MutableLiveData<Event<Boolean>>()
    val initializing: LiveData<Event<Boolean>> = _initializing

    private val _festivalList = MutableLiveData<List<FestivalViewItem>>()
    val festivalList: LiveData<List<FestivalViewItem>> = _festivalList

    private var festivalCategory: FestivalCategoryItem? = null

    fun fetchFestivalList(category: FestivalCategoryItem?) {
        if (category == null) return
        festivalCategory = category
        _initializing.value = Event(true)
        viewModelScope.launch {
            val festivalViewItems = transform(category)
            _festivalList.value = festivalViewItems
            _initializing.value = Event(false)
        }
    }

    // 先放仓库返回的项，再补上分类里 key 不重复的项
    suspend fun transform(word: FestivalCategoryItem): List<FestivalViewItem> {
        val list = word.list.map {
            FestivalViewItem.toViewItem(it)
        }
        val wordItems: List<FestivalViewItem> = y32.i(word)
        val finalList = mutableListOf<FestivalViewItem>()
        finalList.addAll(wordItems)
        val theZip = mutableListOf<FestivalViewItem>()
        // Example: if the items from y32.i have keys A and B, and word.list maps to keys B and C,
        // the result is A, B, C, with B taken from y32.i. Items match by key only, and each
        // category item scans all of wordItems.
        list.forEach { item ->
            val eq = wordItems.none {
                item.key == it.key
            }
            if (eq) {
                theZip.add(item)
            }
        }
        finalList.addAll(theZip)
        // When oh5.k() is true, every merged item gets isLocked set to true. Otherwise each item
        // keeps the lock state it came with.
        if (oh5.k()) {
            finalList.forEach {
                it.isLocked = true
            }
        }
        return finalList
    }

}
