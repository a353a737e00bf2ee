/*
 * A Robolectric JUnit runner that changes one entry in the class-loading setup and otherwise runs
 * tests the way RobolectricTestRunner does.
 */
package com.elvitec.remotelgtvs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads "kotlin." classes into the Android sandbox; the app's own helpers kotlin.text.ViewHelpers and
 * kotlin.io.path.Haptics take Android types, so they must be loaded there like the rest of the app.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for each test method and drops only the kotlin.
        // prefix from the packages the sandbox does not load itself.
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        return builder.build();
    }
}
