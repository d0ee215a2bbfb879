package halloween.data.module

/** The success page's header row. */
class HalloweenSuccessItem
