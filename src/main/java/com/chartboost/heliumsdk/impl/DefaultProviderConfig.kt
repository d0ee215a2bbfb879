/*
 * Fixed provider configuration whose only setting is a numeric provider id.
 */
package com.chartboost.heliumsdk.impl

class DefaultProviderConfig : ProviderConfig(
    providerId = 10040
)
