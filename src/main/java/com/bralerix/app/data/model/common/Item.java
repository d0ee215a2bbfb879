/*
 * Empty marker interface; in this code LoadingItem, SubscribeHeader and SubscribeSuccessFul
 * implement it.
 */
package com.bralerix.app.data.model.common;

public interface Item {
}
