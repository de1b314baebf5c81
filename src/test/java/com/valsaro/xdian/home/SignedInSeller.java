package com.valsaro.xdian.home;

import com.valsaro.minebex.TestServer;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Test support: one stub server for the test class and the seeded seller signed in before each test. */
public abstract class SignedInSeller {

    /**
     * Shared by every test of a subclass: started once before the class and stopped once after it.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        Seller.signIn();
    }
}
