package halloween.data.module

/** One greetings category with its greetings. */
class FestivalCategoryItem(val category: String, val list: List<FestivalItem>)
