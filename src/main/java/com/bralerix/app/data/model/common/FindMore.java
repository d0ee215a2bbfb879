/*
 * Member-less singleton: a private constructor and one INSTANCE built at class load.
 */
package com.bralerix.app.data.model.common;

public final class FindMore {
    public static final FindMore INSTANCE;

    static {
        FindMore findMore;
        findMore = new FindMore();
        INSTANCE = findMore;
    }

    private FindMore() {
    }
}
