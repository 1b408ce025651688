/*
 * Runs up to five architecture-issue detectors in a fixed order and writes each result to
 * ArchIssues.txt in outputDir. Progress goes to outputArea, or to standard output when outputArea
 * is null. The two history-based detectors run only when historyGraph is non-null, while the three
 * dependency-graph detectors always run. For each kind, the result size is stored as the instance
 * count. A count helper unions the involved files for that kind and adds them to the run-wide
 * sets, which printSummary totals at the end. Each result collection is cleared once the writer
 * has received it.
 */
package solbero.runnable;

import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.content.ClassNameList;
import solbero.content.ClusterGroup;
import solbero.content.NameList;
import solbero.detector.CycleFinder;
import solbero.detector.HierarchyLevelMerger;
import solbero.detector.PatternDetector;
import solbero.detector.ClusterPairFinder;
import solbero.detector.UnstableInterfaceDetector;
import solbero.util.DpTypeMasks;
import solbero.util.ReportWriter;

import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextArea;

public class DetectorRunner implements Runnable {
	JTextArea outputArea = null;

	/**
	 * These defaults hold unless setParameters is called. weightThreshold is passed to both
	 * history-based detectors, while minEdges and topCount are used only by the unstable interface
	 * detector.
	 */
	private int weightThreshold = 4;
	private int minEdges = 10;
	private int topCount = 10;
	
	private ClusterSet clusters = null;
	private ClusterSet packageClusters = null;
	private String[] sourceFiles;

	private WeightedDigraph graph;
	private WeightedDigraph historyGraph;

	File outputDir;

	private static final int SEPARATOR_WIDTH = 50;
	/**
	 * counters has KIND_COUNT rows, one for each issueIndex value from 0 to 4. INSTANCES and FILES
	 * are the two column indexes within each row.
	 */
	private static final int KIND_COUNT = 5;
	private static final int INSTANCES = 0;
	private static final int FILES = 1;
	
    /* A file should only be count once. So we make a set for all kinds of 
     * involved files. If a file existed for dozens of instances, this file 
     * would only be count once.
    */
    private Set allInvolvedFiles = new HashSet();
    /**
     * Collects the files of every issue kind except package cycles, because countFilesInClusters
     * adds only to allInvolvedFiles. The summary reports its size as the count "except package
     * cycle".
     */
    private Set involvedExceptCycles = new HashSet();

    /**
     * Indexed by issueIndex, so the entry at position i must describe the issue kind that
     * issueIndex maps to i.
     */
    static String[] SUGGESTIONS = new String[] {
    	"Consider better define the design rules in interfaces to stabelize.",
    	"Consider find the shared assumptions between files and encapsulate (extract) those assumptions as stable design rules.",
    	"Consider decouple the cyclic dependencies between files.",
    	"Parent classes usually don't depend on child class. Consider reduce the dependency from parant class to child class.",
    	"Consider remove the cycles between packages."
	};
	
    /**
     * Gives each issue kind both its row in counters and its entry in SUGGESTIONS. The indexes
     * must therefore stay below KIND_COUNT and within the array's length.
     */
    private int issueIndex(IssueType i) {
        switch (i) {
            case UnstableInterface:
                return 0;
            case ModularityViolation:
                return 1;
            case Clique:
                return 2;
            case ImproperInheritance:
                return 3;
            case PackageCycle:
                return 4;
            default:
                return -1;
        }
    }


	/**
	 * A null outputArea sends all progress and the summary to standard output. A null historyGraph
	 * skips the UnstableInterface and ModularityViolation detectors.
	 */
	public DetectorRunner(JTextArea outputArea, File outputDir, String[] sourceFiles, WeightedDigraph graph,
			WeightedDigraph historyGraph, ClusterSet clusters, ClusterSet packageClusters) {
		this.outputArea = outputArea;
		this.graph = graph;
		this.historyGraph = historyGraph;
		this.clusters = clusters;
		this.packageClusters = packageClusters;
		this.sourceFiles = sourceFiles;
		this.outputDir = outputDir;
	}

	/**
	 * The argument order is weightThreshold, topCount, minEdges, which differs from the detector
	 * constructor's order of weightThreshold, minEdges, topCount.
	 */
	public void setParameters(int weightThreshold, int topCount, int minEdges) {
		this.weightThreshold = weightThreshold;
		this.topCount = topCount;
		this.minEdges = minEdges;
	}

	@Override
	public void run() {
		// Both sets are reset so that a repeated run reports only its own totals, not totals
		// accumulated across runs.
		allInvolvedFiles = new HashSet();
		involvedExceptCycles = new HashSet();
		
		DpTypeMasks dp = new DpTypeMasks(sourceFiles);
		dp.computeMasks();

		// The array starts zero-filled. A kind that is skipped keeps zero counts, so it is
		// reported neither as found nor in the summary.
		int[][] counters = new int[KIND_COUNT][2];
		try {
			// Setting the output directory creates it, before ArchIssues.txt is opened there.
			ReportWriter writer = new ReportWriter();
			writer.setOutputDir(outputDir.getAbsolutePath());
			File outputFile = new File(outputDir, "ArchIssues.txt");
			FileWriter fw = new FileWriter(outputFile);
			BufferedWriter bw = new BufferedWriter(fw);

			writer.setWriter(bw);
			writer.setClustering(clusters);
			writer.setDependencyGraph(graph);
			writer.setHistoryGraph(historyGraph);
			writer.setTypeNames(sourceFiles);
			

			// Both history-based detectors need historyGraph. Without it, only the three
			// dependency-graph detectors run.
			if (historyGraph != null) {
				/* Unstable Interface detector */
				String kind = IssueType.UnstableInterface.name();
				int index = issueIndex(IssueType.UnstableInterface);

				printIdentifying(kind);
				// The dependency graph ranks vertices by out-degree, and history weights filter
				// the top-ranked ones. For example, with the defaults 4, 10 and 10, each of the 10
				// highest-out-degree files is reported only if at least 10 of its history edges
				// have weight 4 or more.
				UnstableInterfaceDetector unstableInterfaceDetector = new UnstableInterfaceDetector(
						this.weightThreshold, this.minEdges, this.topCount);
				/*
				 * use the direct-dependency to identify the unstable
				 * interfaces.
				 */
				unstableInterfaceDetector.setBiGraph(this.graph); 
				/* use the history graph to filter */
				unstableInterfaceDetector.setGraph(this.historyGraph); 
				unstableInterfaceDetector.detect();
				HashMap unstableInterfaces = unstableInterfaceDetector.unstableInterfaces;

				counters[index][INSTANCES] = unstableInterfaces.size();
				// The file count covers the hubs plus their reported dependents, each counted
				// once.
				counters[index][FILES] = countFilesInResults(unstableInterfaces);

				reportCounts(kind, counters[index]);
				
				/* write to output file */
				writer.writeUnstableInterfaces(unstableInterfaces);
				// The map is cleared only after the writer has used it, because the writer
				// receives this same map.
				unstableInterfaces.clear();

				/* Modularity Violation detector */
				kind = IssueType.ModularityViolation.name();
				index = issueIndex(IssueType.ModularityViolation);
				
				printIdentifying(kind);
				HierarchyLevelMerger modularityViolationDetector = new HierarchyLevelMerger();
				modularityViolationDetector.setGraph(this.graph);
				modularityViolationDetector.setWeightGraph(this.historyGraph);
				modularityViolationDetector.setClustering(this.clusters);
				modularityViolationDetector
						.setThreshold(this.weightThreshold);
				modularityViolationDetector.run();
				ArrayList<ArrayList<ClusterGroup>> modularityViolations = modularityViolationDetector.merged;

				counters[index][INSTANCES] = modularityViolations.size();
				// Each instance is a list of ClusterGroups, and the items of all groups in all
				// instances are unioned.
				counters[index][FILES] = countFilesInEdges(modularityViolations);

				reportCounts(kind, counters[index]);
				
				/* write to output file */
				writer.writeModularityViolations(modularityViolations, kind);
				modularityViolations.clear();
			}

			/* Clique detector */
			String kind = IssueType.Clique.name();
			int index = issueIndex(IssueType.Clique);
			
			printIdentifying(kind);
			CycleFinder cycleFinder = new CycleFinder();
			cycleFinder.setGraph(this.graph);
			cycleFinder.setClustering(this.clusters);
			cycleFinder.run();
			ArrayList<NameList> cycles = cycleFinder.cycles;

			counters[index][INSTANCES] = cycles.size();
			// A file that appears in several cycles is counted once.
			counters[index][FILES] = countFilesInGroups(cycles);

			reportCounts(kind, counters[index]);

			
			/* write to output file */
			writer.writeInstances(kind, cycles);
			cycles.clear();

			/* Improper Inheritance detector */
			kind = IssueType.ImproperInheritance.name();
			index = issueIndex(IssueType.ImproperInheritance);
			
			printIdentifying(kind);
			PatternDetector hierarchyPatternDetector = new PatternDetector();
			hierarchyPatternDetector.setGraph(this.graph);
			hierarchyPatternDetector.run();
			ArrayList<NameList> patterns = hierarchyPatternDetector.patterns;


			counters[index][INSTANCES] = patterns.size();
			counters[index][FILES] = countFilesInGroups(patterns);

			reportCounts(kind, counters[index]);

			
			/* write to output file */
			writer.writeInstances(kind, patterns);
			patterns.clear();

			/* Package-Level Cycle detector */
			kind = IssueType.PackageCycle.name();
			index = issueIndex(IssueType.PackageCycle);
			
			printIdentifying(kind);
			ClusterPairFinder packageLevelCycleFinder = new ClusterPairFinder();
			packageLevelCycleFinder.setGraph(this.graph);
			packageLevelCycleFinder.setClustering(this.packageClusters);
			packageLevelCycleFinder.run();
			ArrayList<ArrayList<ClassNameList>> cyclesOnPackageLevel = packageLevelCycleFinder.pairs;
			// Both pairs and merged go to the writer, but only pairs determines the instance and
			// file counts.
			ArrayList mergedCyclesOnPackageLevel = packageLevelCycleFinder.merged;

			counters[index][INSTANCES] = cyclesOnPackageLevel.size();
			// These files go into allInvolvedFiles only, which is what separates the two summary
			// totals.
			counters[index][FILES] = countFilesInClusters(cyclesOnPackageLevel);

			reportCounts(kind, counters[index]);

			
			/* write to output file */
			writer.writePackageCycles(cyclesOnPackageLevel,
					mergedCyclesOnPackageLevel);
			cyclesOnPackageLevel.clear();
			mergedCyclesOnPackageLevel.clear();

			// Closing flushes the buffered report to ArchIssues.txt before the summary tells the
			// user where reports are saved.
			bw.close();
			
			printSummary(counters);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unions the dependents from every NameList value with the hub keys, so a file counted as both
	 * hub and dependent is counted once. For example, hubs A and B with dependents {C, D} and {D,
	 * A} give 4 files: A, B, C and D.
	 */
	private int countFilesInResults(HashMap results) {

		Set involvedFiles = new HashSet();
		for (Object r : results.values()){
			involvedFiles.addAll(((NameList)r).names);
		}
		involvedFiles.addAll(results.keySet());
		this.allInvolvedFiles.addAll(involvedFiles);
		this.involvedExceptCycles.addAll(involvedFiles);
		return involvedFiles.size();
	}

	private int countFilesInClusters(ArrayList<ArrayList<ClassNameList>> clusters) {
		Set involvedClusters = new HashSet();
		for (ArrayList<ClassNameList> cnl : clusters) {
			for (ClassNameList cl : cnl)
				involvedClusters.addAll(cl.names);
		}
		this.allInvolvedFiles.addAll(involvedClusters);
		return involvedClusters.size();
	}

	private int countFilesInEdges(ArrayList<ArrayList<ClusterGroup>> edges) {
		Set involvedFiles = new HashSet();
		for (ArrayList<ClusterGroup> eg : edges) {
			for (ClusterGroup g : eg)
				involvedFiles.addAll(g.getItems());
		}
		this.allInvolvedFiles.addAll(involvedFiles);
		this.involvedExceptCycles.addAll(involvedFiles);
		return involvedFiles.size();
	}

	private int countFilesInGroups(Collection<NameList> groups) {
		Set involvedFiles = new HashSet();
		for (NameList ng : groups) {
			involvedFiles.addAll(ng.names);
		}
		this.allInvolvedFiles.addAll(involvedFiles);
		this.involvedExceptCycles.addAll(involvedFiles);
		return involvedFiles.size();
	}

	private void printSeparator() {
		for (int i = 0; i < SEPARATOR_WIDTH; i++) {
			System.out.print("-");
		}
		System.out.println();
	}


	private void appendSeparator() {
		for (int i = 0; i < SEPARATOR_WIDTH; i++) {
			outputArea.append("-");
		}
		outputArea.append("\n");
	}

	private void printIdentifying(String kind) {
		if (outputArea == null) {
			printSeparator();
			System.out.println("Identifying: " + kind);
		} else {
			appendSeparator();
			outputArea.append("Identifying: " + kind + "\n");
		}
	}

	private void reportCounts(String kind, int[] counters) {
		if (outputArea == null) {
			// A kind counts as found only when both its instance count and its file count are
			// positive; otherwise the output is "Not Found".
			if (counters[INSTANCES] > 0 && counters[FILES] > 0) {
				System.out.println("#Instances: " + counters[INSTANCES]);
				System.out.println("#Files Involved: " + counters[FILES]);
			} else {
				System.out.println("Not Found\n");
			}
		} else {
			if (counters[INSTANCES] > 0 && counters[FILES] > 0) {
				outputArea.append("#Instances: " + counters[INSTANCES] + "\n");
				outputArea.append("#Files Involved: " + counters[FILES] + "\n");
			} else {
				outputArea.append("Not Found\n");
			}
		}
	}

	/**
	 * Both branches apply the same "both counts positive" test as reportCounts. Only the text-area
	 * branch adds the clickable link to the output directory.
	 */
	private void printSummary(int[][] counters) {
		boolean foundAnything = false;
		if (outputArea != null) {
			appendSeparator();
			outputArea.append("In summary: \n");
			for (IssueType i : issueValues(counters)) {
				String kind = i.name();
				int index = issueIndex(i);
				if (counters[index][INSTANCES] > 0 && counters[index][FILES] > 0) {
					foundAnything = true;
					outputArea.append(counters[index][INSTANCES] + " instances of " + kind + " are found. "
							+ counters[index][FILES] + " files are involved. " + SUGGESTIONS[index] + "\n");
				}
			}
			if (!foundAnything) {
				outputArea.append("No issues are found\n");
			}else{
				// These totals come from the run-wide sets, so a file involved in several kinds is
				// counted once, unlike the sum of the per-kind file counts.
				outputArea.append(
						"Totally " + this.allInvolvedFiles.size() + " files are involved in all kinds of issues.\n "
								+ "Totally " + this.involvedExceptCycles.size() + " files are involved in issues except package cycle\n");
				outputArea.append("Reports are saved to: " + outputDir.getAbsolutePath() + "\n");
				appendSeparator();
				// The link is added only when something was found, so the click listener is
				// registered only after a summary that reports issues.
				addOpenDirLink();
				appendSeparator();
			}
		} else {
			printSeparator();
			System.out.println("In summary:");
			for (IssueType i : issueValues(counters)) {
				String kind = i.name();
				int index = issueIndex(i);
				if (counters[index][INSTANCES] > 0 && counters[index][FILES] > 0) {
					foundAnything = true;
					System.out.println(counters[index][INSTANCES] + " instances of " + kind + " are found. "
							+ counters[index][FILES] + " files are involved. " + SUGGESTIONS[index]);
				}
			}
			if (!foundAnything) {
				System.out.println("No issues are found\n");
			}else{
				System.out.println("Totally " + this.allInvolvedFiles.size() + " files are involved in all kinds of issues.\n "
							+ "Totally " + this.involvedExceptCycles.size() + " files are involved in issues except package cycle");
				System.out.println("Reports are saved to: " + outputDir.getAbsolutePath());
			}
		}
	}

	private IssueType[] issueValues(int[][] counters) {
		return IssueType.values();
	}
	
	/**
	 * The appended text must equal the string that OutputDirClickListener searches for, or clicks
	 * never open the directory. A listener left by an earlier run is replaced, so a click opens
	 * the directory once.
	 */
	private void addOpenDirLink() {
		outputArea.append("Click Me to Open Output Directory\n");
		for (MouseListener listener : outputArea.getMouseListeners())
			if (listener instanceof OutputDirClickListener) outputArea.removeMouseListener(listener);
		outputArea.addMouseListener(new OutputDirClickListener(this));
	}

}
