/*
 * A category chip's label; GreetingsActivity maps a tapped chip back to its category by this
 * title.
 */
package halloween.data.module

class FestivalCategoryViewItem(val title: String)
