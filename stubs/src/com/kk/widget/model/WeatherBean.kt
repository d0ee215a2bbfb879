// Stand-in for the maker's widget weather model (com.kk.widget, not served by any registry): the
// weather answer with the coordinates it was asked for and the parameters to send next time.
package com.kk.widget.model

class WeatherBean(var lat: String? = null, var lon: String? = null, val params: WeatherParams? = null)
