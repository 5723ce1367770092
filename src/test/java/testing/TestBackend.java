package testing;

import java.io.IOException;

import backend.BackendStub;

/**
 * One backend stand-in for the whole test run, on a loopback port: the app's network clients are
 * built once per process and keep the address they were built with (system property backend.url).
 */
public final class TestBackend {
    private static BackendStub backend;

    private TestBackend() {
    }

    public static synchronized BackendStub get() {
        if (backend == null) {
            try {
                backend = BackendStub.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("backend.url", backend.url());
        return backend;
    }
}
