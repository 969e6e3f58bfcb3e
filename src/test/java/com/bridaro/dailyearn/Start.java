package com.bridaro.dailyearn;

import backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

// The start command: the backend stand-in on this machine (port 8080, or -Dport=...), then the
// manifest's launcher screen under Robolectric against it, printed as the user would see it.
public class Start {
    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(Integer.getInteger("port", 8080));
        System.setProperty("dailyearn.backend", "http://localhost:" + backend.port() + "/");
        System.out.println("Backend stand-in on http://localhost:" + backend.port() + "/");
        Result result = new JUnitCore().run(LaunchScreen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
