// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.minos;

/**
 * A file that could not be read, parsed or written.
 */
public class MinosException extends Exception {

	public MinosException(String message) {
		super(message);
	}
}
