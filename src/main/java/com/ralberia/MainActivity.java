package com.ralberia;

import com.facebook.react.ReactActivity;

/**
 * Hosts the React Native root view; the screens shown inside it come from the JavaScript bundle.
 */
public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the name the JavaScript side registers its root component under, or nothing
        // renders.
        return "supplier";
    }
}
