package com.ixleria.android;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.Socket;

/**
 * Runs stubs/DirectoryStandIn.java once for the whole test run, on the port the app's
 * directoryserver setting names, and runs the screens' AsyncTasks as they are started.
 */
final class StandIn {
	private static Process process;

	static synchronized void start() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		if (process != null) {
			return;
		}
		process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/DirectoryStandIn.java", "8089").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int tries = 0; tries < 300; tries++) {
			try (Socket socket = new Socket("localhost", 8089)) {
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("The directory stand-in did not start");
	}
}
