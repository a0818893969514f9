/*
 * Matches the runtime class's full name using equals. With {"a.B", "a.C"} and a context of class
 * a.C it returns 1; when a name is listed twice, the first match wins.
 */
package com.mivorio.dev741887.app968112;

import android.content.Context;

import java.util.Arrays;

final class ResourceIndexer {

    /**
     * The position of the context's class in R.array.activity_000_classes, or -1 when not listed.
     */
    static int getIndex(Context context) {
        String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
        return Arrays.asList(classNames).indexOf(context.getClass().getName());
    }
}
