/*
 * Holds LiveData state for a voucher screen. initData loads the first category for
 * "pack"/"coupon_themes", and checkIfUnlocked publishes an (unlocked, item) pair for a theme pack.
 * notifyVoucherChanged emits a bare signal. Every write uses value rather than postValue, so calls
 * must come from the main thread, and the viewModelScope coroutines are cancelled when the
 * ViewModel is cleared.
 */
package com.bralerix.app.main.voucher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.t63
import com.chartboost.heliumsdk.impl.DataSetRemoteDataSource
import com.bralerix.app.data.model.common.Category
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import kotlinx.coroutines.launch

class VoucherViewModel : ViewModel() {
    
    // 分类信息
    private val _category = MutableLiveData<Category>()
    val category: LiveData<Category> = _category
    
    // 加载状态
    private val _initialLoading = MutableLiveData<Boolean>()
    val initialLoading: LiveData<Boolean> = _initialLoading
    
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error
    
    // voucher 变化通知
    private val _voucherChanged = MutableLiveData<Unit>()
    val voucherChanged: LiveData<Unit> = _voucherChanged
    
    // unlock 状态刷新
    private val _checkUnlocked = MutableLiveData<Pair<Boolean, ThemePackItem>>()
    val checkUnlocked: LiveData<Pair<Boolean, ThemePackItem>> = _checkUnlocked
    
    /**
     * 检查主题包是否已解锁
     */
    fun checkIfUnlocked(themePackItem: ThemePackItem) {
        val lock = themePackItem.lock
        // 如果 lock.type == 0，直接通知 UI 更新
        if (lock?.type == 0) {
            _checkUnlocked.value = Pair(true, themePackItem)
            return
        }
        // When oh5.k() is true the item is reported unlocked without fetching the key list.
        if (oh5.k()) {
            _checkUnlocked.value = Pair(true, themePackItem)
            return
        }
        // 检查已解锁列表中是否包含该主题包
        viewModelScope.launch {
            // Runs inside the coroutine because the fetch may suspend, so the result arrives after
            // checkIfUnlocked has returned.
            val unlockedKeys = t63.x()
            // Matching is by key equality only, and an empty list yields false.
            val unlocked = unlockedKeys.any { it.key == themePackItem.key }
            _checkUnlocked.value = Pair(unlocked, themePackItem)
        }
    }
    
    fun initData() {
        viewModelScope.launch {
            _initialLoading.value = true
            _error.value = false
            
            val categories = DataSetRemoteDataSource.getCategories("pack", "coupon_themes")
            val firstCategory = categories.firstOrNull()
            
            // An empty result and a first category with a null or empty key are both treated as a
            // failure, and the other categories are never checked.
            if (firstCategory != null && !firstCategory.key.isNullOrEmpty()) {
                _category.value = firstCategory
            } else {
                _initialLoading.value = false
                _error.value = true
            }
        }
    }
    
    fun notifyVoucherChanged() {
        // Observers fire on every assignment even though the value is always Unit, because
        // LiveData does not compare values.
        _voucherChanged.value = Unit
    }
}
