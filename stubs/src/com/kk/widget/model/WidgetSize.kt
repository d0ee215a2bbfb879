// Stand-in for the maker's widget size (com.kk.widget, not served by any registry).
package com.kk.widget.model

enum class WidgetSize { SMALL, MEDIUM, LARGE }
