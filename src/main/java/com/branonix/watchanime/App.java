/*
 * Gives the AppHelper singleton the application context at app start, before any activity runs.
 */
package com.branonix.watchanime;

import android.app.Application;

import default4.AppHelper;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The context-free stored-string calls in AppHelper depend on this having run first.
        AppHelper.getInstance().init(this);
    }
}
