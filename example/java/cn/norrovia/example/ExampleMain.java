package cn.norrovia.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.net.Socket;

/**
 * Starts the SDK as a game process: the stub server from stubs/, then Robolectric running
 * ExampleRun with the commands file given as the first argument.
 */
public class ExampleMain {
    private static final int STUB_SERVER_PORT = 18090;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ExampleMain COMMANDS_FILE");
            System.exit(2);
        }
        System.setProperty("norrovia.commands", new File(args[0]).getAbsolutePath());
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(STUB_SERVER_PORT))
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.destroy();
                System.out.println("[example] the game process has ended");
            }
        }));
        waitForPort(STUB_SERVER_PORT);

        Result result = new JUnitCore().run(Request.method(ExampleRun.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread is not a daemon.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void waitForPort(int port) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stub server did not start on port " + port);
    }
}
