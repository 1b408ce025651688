package solbero.runnable;

public class Launcher {

	/**
	 * A null text area sends all progress and the summary to standard output.
	 */
	public static void main(String[] args) {
		DetectorRunner runner = new DetectorRunner(null, null, null, null, null, null, null);
		runner.run();
	}

}
