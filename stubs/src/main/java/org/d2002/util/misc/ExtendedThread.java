// Stand-in for the d2002 utility library's ExtendedThread: a named daemon thread running run().
package org.d2002.util.misc;

public abstract class ExtendedThread {
	private final String name;

	public ExtendedThread(String name) {
		this.name = name;
	}

	protected abstract void run() throws InterruptedException;

	public void start() {
		Thread thread = new Thread(name) {
			@Override
			public void run() {
				try {
					ExtendedThread.this.run();
				} catch (InterruptedException e) {
					// ended on request
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}
}
