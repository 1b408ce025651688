/*
 * Runs Launcher.main end to end with the dependency DSM, an output path and the history DSM. It
 * then checks the console summary, one ArchIssues.txt block per issue kind and the exact set of
 * files written. assertContains matches consecutive lines, so the order inside each block is
 * checked too.
 */
package solbero.runnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LauncherTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reportsEachKindIntoANewOutputDirectory() throws Exception {
		// Neither new nor out exists yet, so the test expects the run to create both levels.
		File out = new File(folder.getRoot(), "new/out");
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// System.out is swapped to capture the console summary, and the finally block restores it
		// even when main throws.
		System.setOut(new PrintStream(console));
		try {
			Launcher.main(new String[] { "src/test/resources/project.dsm", out.getPath(),
					"src/test/resources/history.dsm" });
		} finally {
			System.setOut(stdout);
		}
		assertTrue(console.toString(), console.toString().contains("In summary:\n1 instances of UnstableInterface"));

		String report = new String(Files.readAllBytes(new File(out, "ArchIssues.txt").toPath()));
		// A file keeps its number across blocks, so lib.a.A1 is 7 both here and under
		// ModularityViolation; the hub core.Api is listed first.
		assertContains(report, "<UnstableInterface name=\"core.Api\" numOfFiles=\"11\">", "4 core.Api",
				"1 app.x.X1", "2 app.x.X2", "3 app.y.Y1", "5 core.Base", "6 core.Child", "7 lib.a.A1",
				"8 lib.a.A2", "9 lib.b.B1", "10 lib.b.B2", "11 svc.S1", "</UnstableInterface>");
		assertContains(report, "<ModularityViolation>", "<group>", "7 lib.a.A1", "8 lib.a.A2", "</group>",
				"<group>", "9 lib.b.B1", "10 lib.b.B2", "</group>", "</ModularityViolation>");
		assertContains(report, "<Clique numOfFiles=\"2\">", "3 app.y.Y1", "1 app.x.X1", "</Clique>");
		assertContains(report, "<ImproperInheritance numOfFiles=\"2\">", "5 core.Base", "6 core.Child",
				"</ImproperInheritance>");
		assertContains(report, "<PackageCycle>", "<Package name=\"app.x\">", "app.x.X1", "app.x.X2",
				"</Package>", "<Package name=\"app.y\">", "app.y.Y1", "</Package>", "</PackageCycle>");

		// Every kind writes a DSM and a -history DSM, the unstable interface ones named after the
		// hub, and only PackageCycle also writes a .clsx clustering.
		assertEquals(new HashSet<>(Arrays.asList("ArchIssues.txt", "core.Api-uif.dsm", "core.Api-uif-history.dsm",
				"ModularityViolation.dsm", "ModularityViolation-history.dsm", "Clique.dsm", "Clique-history.dsm",
				"ImproperInheritance.dsm", "ImproperInheritance-history.dsm", "PackageCycle.dsm",
				"PackageCycle-history.dsm", "PackageCycle.clsx")), new HashSet<>(Arrays.asList(out.list())));
	}

	private static void assertContains(String report, String... lines) {
		// The trailing newline makes the last line match up to its end, so a closing tag followed
		// by other text fails.
		String block = String.join("\n", lines) + "\n";
		assertTrue("missing:\n" + block, report.contains(block));
	}
}
