// Stand-in for the SDK configuration base class (origin unknown) that DefaultProviderConfig extends.
package com.chartboost.heliumsdk.impl

open class ProviderConfig(val providerId: Int)
