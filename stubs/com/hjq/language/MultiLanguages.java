/* Stand-in for com.hjq.language.MultiLanguages (com.github.getActivity MultiLanguages, not served by any
   registry): own code written from this app's callers. The app has one language and never picks another,
   so there is no saved locale to apply. */
package com.hjq.language;

import android.app.Application;
import android.content.Context;

public final class MultiLanguages {

    private MultiLanguages() {}

    public static void init(Application application) {}

    public static Context attach(Context context) {
        return context;
    }
}
