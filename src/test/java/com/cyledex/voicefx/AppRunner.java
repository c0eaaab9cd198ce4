package com.cyledex.voicefx;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs a test on a process of the app started as Android starts it: the manifest's content
 * providers (the io.vallelin SDK starts from its own) are created before the Application's
 * onCreate. Robolectric's runner creates none.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		installContentProviders(sandbox, true);
		super.beforeTest(sandbox, method, bootstrappedMethod);
		installContentProviders(sandbox, false);
	}

	private static void installContentProviders(Sandbox sandbox, boolean install) throws ReflectiveOperationException {
		Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
		environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, install);
	}
}
