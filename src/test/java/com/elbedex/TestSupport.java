package com.elbedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbedex.module_base.utils.MultiChannelSharedUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** Shared test helpers: the game-server stand-in on loopback, and waiting on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the game-server stand-in with the shipped data and points BASE_API_URL at it. */
    public static GameServer startServer() throws Exception {
        GameServer server = GameServer.start(0, new File("stubs/server/data"));
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "BASE_API_URL",
                "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** Runs the main looper until the condition holds (background requests included), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
