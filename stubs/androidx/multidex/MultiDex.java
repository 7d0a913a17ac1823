/*
 * Stand-in for androidx.multidex (outside library): the app is built as one dex here, so there is
 * nothing to install.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Empty here, unlike androidx MultiDex, which loads secondary dex files on runtimes without
     * built-in multidex support.
     */
    public static void install(Context context) {
    }
}
