// Stand-in for the Landi mPOS SDK's holder of the app context, used to look up message strings by name.
package com.landicorp.mpos.reader.model;

import android.content.Context;

public final class MPosContext {

    private static Context context;

    private MPosContext() {
    }

    public static void setContext(Context c) {
        context = c;
    }

    /** The app's string resource of that name, or null. */
    public static String getString(String name) {
        if (context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
