/*
 * Checks through Robolectric that launching the main activity builds a React root view whose
 * JavaScript module name is "supplier".
 */
package com.ralberia;

import static org.junit.Assert.assertEquals;

import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void theActivityStartsItsSupplierComponent() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("supplier", reactRoot(activity.getWindow().getDecorView()).getJSModuleName());
    }
}
