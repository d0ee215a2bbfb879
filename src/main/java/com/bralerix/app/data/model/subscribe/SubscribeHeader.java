/*
 * Member-less Item; ItemDiffCallback matches it only by identity and always reports its contents
 * as changed.
 */
package com.bralerix.app.data.model.subscribe;

import com.bralerix.app.data.model.common.Item;

public final class SubscribeHeader implements Item {
}
