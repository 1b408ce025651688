/*
 * Loads or receives a dependency graph and a cluster tree, then flattens the tree into a list of
 * class-name lists through RootClusterCollector. It then tests every unordered pair of those lists
 * for direct dependencies running in both directions. Each pair that qualifies is appended to
 * pairs as a two-element list. graph and clustering must be set, by a constructor or the setters,
 * before run is called. None of clusters, pairs or merged is ever cleared, so a second run adds to
 * what the first left.
 */
package solbero.detector;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.minos.cluster.FileParser;
import edu.drexel.cs.rise.minos.dsm.BiWeightedFileParser;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.ClusterVisitor;
import edu.drexel.cs.rise.tellus.cluster.Clustering;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.content.ClassNameList;
import solbero.util.ClusterTreeBuilder;
import solbero.util.FileSetComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class ClusterPairFinder
{

	private WeightedDigraph graph;
	private Clustering clustering;
	/**
	 * Package-private so RootClusterCollector can append the lists it builds while visiting the
	 * tree.
	 */
	ArrayList clusters = new ArrayList();
	public ArrayList merged = new ArrayList();
	public ArrayList pairs = new ArrayList();

	// Default constructor.
	public ClusterPairFinder()
	{
	}

	public void setGraph(WeightedDigraph graph)
	{
		this.graph = graph;
	}

	public void setClustering(ClusterSet clustering)
	{
		this.clustering = clustering;
	}

	/**
	 * With clusteringFile null, a cluster tree is built from the graph's vertices. If loading fails,
	 * the trace is printed and the exception is thrown on.
	 */
	public ClusterPairFinder(String inputFile, String clusteringFile) throws MinosException
	{
		File input = new File(inputFile);

		try
		{
			graph = BiWeightedFileParser.load(input);

			if (clusteringFile != null)
			{
				System.out.println("existing package");
				File root = new File(clusteringFile);
				clustering = FileParser.load(root);
			}
			else
			{
				ClusterTreeBuilder builder = new ClusterTreeBuilder();
				Set vertices = graph.vertices();
				builder.buildTree(vertices);
				clustering = builder.getRoot();
			}
		}
		catch (MinosException e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	public ClusterPairFinder(WeightedDigraph graph, Clustering clustering)
	{
		this.graph = graph;
		this.clustering = clustering;
	}

	public void run()
	{
		collectRootCluster();

		// Each unordered pair is tested once: with clusters 0, 1 and 2 the calls are (0,1), (0,2)
		// and (1,2). With zero or one cluster the loop makes no calls.
		for (int i = 0; i < clusters.size() - 1; i++)
		{
			for (int j = i + 1; j < clusters.size(); j++)
			{
				ClassNameList cluster1 = (ClassNameList) clusters.get(i);
				ClassNameList cluster2 = (ClassNameList) clusters.get(j);
				linkIfConnected(cluster1, cluster2);
			}
		}
	}

	// See if two clusters contain classes with direct dependencies
	// in both directions.
	private void linkIfConnected(ClassNameList cluster1, ClassNameList cluster2)
	{
		ArrayList names = cluster1.names;
		ArrayList names2 = cluster2.names;
		boolean link = false;
		boolean link2 = false;

		// The first scan asks containsEdge(name2, name) with name from cluster1 and name2 from
		// cluster2. The second scan swaps the roles, so one edge in each orientation is needed.
		for (int k = 0; k < names.size(); k++)
		{
			String name = (String) names.get(k);

			for(int t = 0; t < names2.size(); t++)
			{
				String name2 = (String) names2.get(t);

				if (graph.containsEdge(name2, name))
				{
					link = true;
					break;
				}
			}

			// The inner break only leaves the inner loop, so this check stops the outer loop at
			// the first edge found.
			if (link)
			{
				break;
			}

		}

		for (int k = 0; k < names2.size(); k++)
		{
			String name = (String) names2.get(k);

			for(int t = 0; t < names.size(); t++)
			{
				String name2 = (String) names.get(t);

				if (graph.containsEdge(name2, name))
				{
					link2 = true;
					break;
				}
			}

			if (link2)
			{
				break;
			}

		}

		// A dependency in one direction alone is not enough; both flags must be set.
		if (link && link2)
		{
			ArrayList list = new ArrayList();
			list.add(cluster1);
			list.add(cluster2);
			// Pairs gets the matching cluster pairs; merged gets each cluster once.
			pairs.add(list);

			if (!(new FileSetComparator().containsSameFiles(cluster1, merged)))
			{
				merged.add(cluster1);
			}

			if (!(new FileSetComparator().containsSameFiles(cluster2, merged)))
			{
				merged.add(cluster2);
			}
		}
	}
	
	private void collectRootCluster()
	{
		ArrayList fileList = new ArrayList();
		ClusterVisitor rootClusterCollector = new RootClusterCollector(this, fileList);
		clustering.visit(rootClusterCollector);
		
		// The visitor moves fileList into clusters only when it enters a set, so names collected
		// after the last set entry are still waiting here. This step adds them as a final cluster.
		if (fileList.size() > 0)
		{
			clusters.add(new ClassNameList(new ArrayList(fileList)));
			fileList.clear();
		}
	}
}
