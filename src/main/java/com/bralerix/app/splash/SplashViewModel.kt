/*
 * Runs a splash screen that moves a progress value from 0 to 100 in steps of 2 and ends by posting
 * an enter-main event. startSplash reads the launch intent to decide whether an opening ad is
 * wanted, then starts one of several paths: a quick progress run, a wait for the ad to load, or
 * showing an ad that is already loaded. Each path launches a coroutine that advances progress
 * through startProgressDelay. The ad listener passes load, show, failure and close callbacks back
 * into these handlers. finishGdpr cancels the quick task and then either shows the ad or runs a
 * slower finish.
 */
package com.bralerix.app.splash

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.annotation.IntRange
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chartboost.heliumsdk.impl.eb5
import com.chartboost.heliumsdk.impl.g4
import com.chartboost.heliumsdk.impl.gb5
import com.chartboost.heliumsdk.impl.lt
import com.chartboost.heliumsdk.impl.m3
import com.chartboost.heliumsdk.impl.oh5
import com.chartboost.heliumsdk.impl.rz1
import com.chartboost.heliumsdk.impl.Event
import com.chartboost.heliumsdk.impl.zq3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {
	// 启动界面是否可以弹出广告
	private var hasCanShowSplashAd = true
	
	private val _enterMainEvent = MutableLiveData<Event<Boolean>>()
	val enterMainEvent: LiveData<Event<Boolean>> = _enterMainEvent
	
	private val _showSplashEvent = MutableLiveData<Event<Boolean>>()
	val showSplashEvent: LiveData<Event<Boolean>> = _showSplashEvent
	
	private val _notNetWorkEvent = MutableLiveData<Event<Boolean>>()
	val notNetWorkEvent: LiveData<Event<Boolean>> = _notNetWorkEvent
	
	private val _progress = MutableLiveData<Int>()
	val progress: LiveData<Int> = _progress
	
	private var mQuickTask: Job? = null
	private var mGdprEndTask: Job? = null
	/**
	 * Kept apart from viewModelScope so that cancelAdScope stops only the ad-load countdown.
	 * showAdLoading replaces it on each call, and onCleared cancels it.
	 */
	private var adLoadScope: CoroutineScope? = null
	
	private val adListener = object : g4 {
		
		// w sets this flag, and once it is true, later r callbacks no longer reach
		// onSplashAdLoaded.
		private var adShown = false
		
		override fun r(oid: String) {
			super.r(oid)
			// 广告加载成功、准备展示，只需要监听一次
			if (!rz1.a.k() && !adShown) {
				//取消GDPR流程等待
				mGdprEndTask?.cancel()
				onSplashAdLoaded()
			}
		}
		
		override fun w(oid: String) {
			adShown = true
			super.w(oid)
			onSplashAdShow()
		}
		
		override fun x(oid: String, errorMsg: String) {
			super.x(oid, errorMsg)
			onSplashAdFailedShow()
		}
		
		override fun n(oid: String) {
			super.n(oid)
			onSplashAdClosed()
		}
	}
	
	private fun cancelAdScope() {
		try {
			adLoadScope?.cancel()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	
	/**
	 * Returns false when oh5.a.k() is true and true when the intent has push_type. Otherwise it
	 * returns true only if launcher_type passes SplashMarker.Companion.isKnownType, with "0" used
	 * when that extra is absent.
	 */
	private fun hasNeedOpenAd(intent: Intent): Boolean {
		if (oh5.a.k()) {
			return false
		}
		// 有push_type则表示有广告需求
		if (intent.hasExtra("push_type")) {
			return true
		}
		val launcherType = intent.getStringExtra("launcher_type") ?: "0"
		if (!SplashMarker.Companion.isKnownType(launcherType)) return false
		
		return true
	}
	
	private fun onSplashAdClosed() {
		if (lt.g) Log.i(TAG, "onSplashAdClosed: ")
		toMainEvent()
	}
	
	private fun onSplashAdFailedShow() {
		// 广告展示失败，直接进入主页面
		if (lt.g) Log.i(TAG, "onSplashAdFailedShow: ")
		toMainEvent()
	}
	
	/**
	 * startAdLoadedProgress passes false because its loop runs in viewModelScope, not in the ad
	 * scope. The listener and finishGdpr pass true, which stops the ad-load countdown before it
	 * can post enter-main.
	 */
	private fun onSplashAdLoaded(hasCancel: Boolean = true) {
		if (hasCancel) cancelAdScope()
		updateProgressValue(PROGRESS_MAX_VALUE)
		if (hasCanShowSplashAd) { // 启动广告可以显示才弹出
			_showSplashEvent.value = Event<Boolean>(true)
		}
		if (lt.g) Log.i(
			TAG,
			"onSplashAdLoaded: hasCanShowSplashAd = $hasCanShowSplashAd , hasCancel = $hasCancel"
		)
	}
	
	private fun onSplashAdShow() {
		if (lt.g) Log.i(TAG, "onSplashAdShow: ")
		gb5.a.h()
	}
	
	/**
	 * 页面进入loading状态，等待启动广告
	 */
	private fun showAdLoading() {
		// SupervisorJob means a failure in this loop does not touch viewModelScope work.
		adLoadScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
		adLoadScope?.launch {
			// At 50 steps of 160 ms this waits about 8 s. A false result means rz1.a.n stopped the
			// loop, and then no enter-main event is posted here.
			val gone = startProgressDelay(DURATION_AD_LOAD)
			if (gone) toMainEvent()
		}
	}
	
	private fun startAdLoadedProgress() {
		if (lt.g) Log.i(TAG, "startAdLoadedProgress: ")
		viewModelScope.launch {
			val load = startProgressDelay(DURATION_QUICK)
			if (load) onSplashAdLoaded(false)
		}
	}
	
	private fun startAdLoadingProgress(activity: Activity) {
		loadSplashAd(activity)
		if (lt.g) Log.i(TAG, "startAdLoadingProgress: ")
		showAdLoading()
	}
	
	private fun startGdprEndProgress() {
		if (lt.g) Log.i(TAG, "startGdprEndProgress: ")
		cancelAdScope()
		// Starts from the current progress so the bar does not jump back. For example, starting
		// from 40 it runs 30 steps of 160 ms, about 4.8 s, and then navigates.
		mGdprEndTask = viewModelScope.launch {
			val fromProgress = _progress.value ?: 0
			startProgressDelay(fromProgress, DURATION_AD_LOAD)
			//到主页面
			toMainEvent()
		}
	}
	
	/**
	 * startProgressDelay 每次增加 STEP_PROGRESS
	 * @return Boolean true 正常进行，false 不会进行
	 */
	private suspend fun startProgressDelay(duration: Long): Boolean {
		// index runs 0, 2, …, 98, so only onSplashAdLoaded or toMainEvent ever set 100. rz1.a.n is
		// checked at each step, and a true result returns false before the delay.
		for (index in 0 until PROGRESS_MAX_VALUE step STEP_PROGRESS) {
			updateProgressValue(index)
			if (rz1.a.n(index)) {
				return false
			}
			delay(duration)
		}
		return true
	}
	
	private fun startQuickProgress() {
		if (lt.g) Log.i(TAG, "startQuickProgress: ")
		// Stored so that finishGdpr can cancel it. A cancelled job throws at delay, so toMainEvent
		// is skipped.
		mQuickTask = viewModelScope.launch {
			val gone = startProgressDelay(DURATION_QUICK)
			if (gone) toMainEvent()
		}
	}
	
	private fun toMainEvent() {
		hasCanShowSplashAd = false
		updateProgressValue(PROGRESS_MAX_VALUE)
		_enterMainEvent.value = Event<Boolean>(true)
	}
	
	fun finishGdpr() {
		// 使得 startQuickProgress 暂停
		mQuickTask?.cancel()
		// 有广告的流程，直接进入
		if (rz1.a.g()) {
			onSplashAdLoaded(true)
		} else {
			startGdprEndProgress()
		}
	}
	
	fun loadSplashAd(activity: Activity) {
		val adManager: eb5 = eb5.b
		adManager.i()
		// adListener is registered before f is called with the activity, and onCleared removes it
		// through g.
		adManager.a(adListener)
		adManager.f(activity)
		if (lt.g) Log.i(TAG, "loadSplashAd: ")
	}
	
	override fun onCleared() {
		eb5.b.g(adListener)
		cancelAdScope()
		super.onCleared()
	}
	
	fun startSplash(activity: Activity, launchIntent: Intent) {
		// When zq3.a.a(activity) is false, rz1.a.j gets false, a no-network event is posted and
		// only the quick progress runs.
		if (zq3.a.a(activity)) {
			val hasNeedAd = hasNeedOpenAd(launchIntent)
			if (lt.g) Log.i(TAG, "startSplash: hasNeedAd = $hasNeedAd")
			rz1.a.j(hasNeedAd)
			if (hasNeedAd) {
				//检查广告是否准备好了
				val adManager: m3 = eb5.b
				// If c() is true and rz1.a.k() is false, the listener is attached and the ad shows
				// after about 3 s of quick progress. If k() is true, only the ad-load countdown
				// runs.
				if (adManager.c()) {// 是否准备好了
					//没有展示则说明刚好，直接进入显示广告的方式
					if (!rz1.a.k()) { // 还没有回调加载成功
						adManager.a(adListener)
						startAdLoadedProgress()
					} else {
						showAdLoading()
					}
				} else {
					startAdLoadingProgress(activity)
				}
			} else {
				// 闪屏广告加载完成了，进入展示阶段
				if (rz1.a.l()) {
					showAdLoading()
				} else {
					startQuickProgress()
				}
			}
		} else {
			rz1.a.j(false)
			_notNetWorkEvent.value = Event<Boolean>(true)
			startQuickProgress()
		}
	}
	
	/**
	 * startProgressDelay 从 initValue 开始每次增加 STEP_PROGRESS
	 */
	private suspend fun startProgressDelay(initValue: Int, duration: Long) {
		for (index in initValue until PROGRESS_MAX_VALUE step STEP_PROGRESS) {
			updateProgressValue(index)
			delay(duration)
		}
	}
	
	/**
	 * Only stores the value. IntRange is a lint annotation and does not clamp it.
	 */
	private fun updateProgressValue(@IntRange(from = 0, to = 100) value: Int) {
		_progress.value = value
	}
	
	companion object {
		private const val TAG = "SplashViewModel"
		/**
		 * Per-step delays in milliseconds. With STEP_PROGRESS at 2, a full run is 50 steps, which
		 * is about 3 s quick or 8 s while waiting for an ad.
		 */
		private const val DURATION_QUICK = 60L
		private const val DURATION_AD_LOAD = 160L
		
		private const val STEP_PROGRESS = 2
		
		const val PROGRESS_MAX_VALUE = 100
	}
}
