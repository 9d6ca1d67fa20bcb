/*
 * Checks that Robolectric boots FskApplication from the manifest, and that the application is
 * stored in both its static instance field and its static context field.
 */
package com.talvedor.felix;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FskApplicationTest {

    @Test
    public void bootsTheApplicationFromTheManifest() {
        FskApplication app = (FskApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FskApplication.instance);
        assertSame(app, FskApplication.context);
    }
}
