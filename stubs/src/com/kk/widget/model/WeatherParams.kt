// Stand-in for the maker's widget weather parameters (com.kk.widget, not served by any registry):
// what the weather API hands back to be sent again unchanged with the next request.
package com.kk.widget.model

class WeatherParams
