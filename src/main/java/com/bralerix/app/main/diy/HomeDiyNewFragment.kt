package com.bralerix.app.main.diy

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BindingFragment
import com.chartboost.heliumsdk.impl.b21
import com.chartboost.heliumsdk.impl.bi0
import com.chartboost.heliumsdk.impl.rg0
import com.synovik.inputmethod.databinding.FragmentHomeDiyNewBinding

/** Main-screen tab 3: the DIY cards (keyboard theme maker, cool font maker). */
class HomeDiyNewFragment : BindingFragment<FragmentHomeDiyNewBinding>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentHomeDiyNewBinding =
        FragmentHomeDiyNewBinding.inflate(inflater, parent, false)

    override fun initViews() {
        binding.cardDiyTheme.setOnClickListener {
            bi0.e(requireActivity(), b21.b(PAGE_NAME))
        }
        binding.cardDiyFont.setOnClickListener {
            rg0.j(requireActivity(), rg0.a(PAGE_NAME, PAGE_NAME))
        }
    }

    companion object {
        private const val PAGE_NAME = "diy_home"

        fun newInstance(): HomeDiyNewFragment = HomeDiyNewFragment()
    }
}
