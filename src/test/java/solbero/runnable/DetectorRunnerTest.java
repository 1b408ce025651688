/*
 * Runs DetectorRunner into a JTextArea and checks what it writes there: a line per kind being
 * identified, per-kind counts, the total of files involved and a closing link line. One test also
 * checks the ArchIssues.txt report left in the temporary folder. The helper passes the package
 * tree built from the dependency graph twice. The tests expect a null history to leave out the
 * kinds that need change data.
 */
package solbero.runnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.drexel.cs.rise.minos.dsm.BiWeightedFileParser;
import edu.drexel.cs.rise.minos.dsm.WeightedFileParser;
import edu.drexel.cs.rise.util.WeightedDigraph;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solbero.Dsm;

public class DetectorRunnerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(WeightedDigraph graph, WeightedDigraph history) {
		JTextArea area = new JTextArea();
		// BiWeightedFileParser.dpTypes is static and holds the type names of whichever file loaded
		// last, so each test loads its dependency DSM before this call.
		new DetectorRunner(area, folder.getRoot(), BiWeightedFileParser.dpTypes, graph, history,
				Dsm.packages(graph), Dsm.packages(graph)).run();
		return area.getText();
	}

	@Test
	public void textAreaGetsSummaryAndOutputLink() throws Exception {
		String text = run(BiWeightedFileParser.load(new File("src/test/resources/project.dsm")),
				WeightedFileParser.load(new File("src/test/resources/history.dsm")));

		assertTrue(text, text.contains("1 instances of UnstableInterface are found. 11 files are involved."));
		assertTrue(text, text.contains("1 instances of PackageCycle are found. 3 files are involved."));
		assertTrue(text, text.contains("Totally 11 files are involved in all kinds of issues."));
		// The text must end with the link line and a rule of 50 dashes, so nothing may follow
		// them.
		assertTrue(text, text.endsWith("Click Me to Open Output Directory\n" + "-".repeat(50) + "\n"));
	}

	@Test
	public void withoutHistoryOnlyDependencyKindsRun() throws Exception {
		String text = run(BiWeightedFileParser.load(new File("src/test/resources/project.dsm")), null);

		assertTrue(text, text.contains("Identifying: Clique\n"));
		assertTrue(text, text.contains("Identifying: ImproperInheritance\n"));
		assertTrue(text, text.contains("Identifying: PackageCycle\n"));
		// Neither history-based kind may be named at all, not even as Not Found.
		assertFalse(text, text.contains("UnstableInterface"));
		assertFalse(text, text.contains("ModularityViolation"));
	}

	@Test
	public void classesInTheDefaultPackageFormAPackageCycle() throws Exception {
		// Main has no package, so its package name is empty; Main and a.Util call each other, a
		// cycle between the default package and a.
		String text = run(Dsm.dependencies("[Call]", "2", "0 1", "1 0", "Main", "a.Util"), null);

		assertTrue(text, text.contains("1 instances of PackageCycle are found. 2 files are involved."));
		String report = new String(Files.readAllBytes(new File(folder.getRoot(), "ArchIssues.txt").toPath()));
		assertTrue(report, report.contains("<Package name=\"\">\nMain\n</Package>\n"));
	}

	@Test
	public void summarySaysWhenNothingIsFound() throws Exception {
		String text = run(Dsm.dependencies("[Call]", "2", "0 1", "0 0", "a.A", "b.B"), null);

		// The single cell makes an edge from b.B to a.A only, so no kind finds anything. The limit
		// -1 keeps a trailing empty piece, so pieces minus one counts three Not Found lines, one
		// per kind run without history.
		assertEquals(3, text.split("Not Found\n", -1).length - 1);
		assertTrue(text, text.contains("In summary: \nNo issues are found\n"));
		assertFalse(text, text.contains("Click Me"));
	}
}
