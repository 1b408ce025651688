package solbero.detector;

import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.ClusterVisitor;
import edu.drexel.cs.rise.tellus.cluster.Clustering;
import edu.drexel.cs.rise.util.WeightedDigraph;

import solbero.content.ClusterGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Within each level of the cluster tree, groups sibling cluster sets linked by weight and not by
 * direct dependency, and records them in merged.
 */
public class HierarchyLevelMerger
{

	private WeightedDigraph graph;
	private WeightedDigraph weightGraph;
	private Clustering clustering;
	private int threshold;
	/**
	 * Shared with the visitors, which track the current nesting depth here; the root set is depth
	 * 1.
	 */
	int maxDepth = 0;
	int depth = 0;

	// Organize clusters into levels.
	ArrayList levels = new ArrayList();
	public ArrayList merged = new ArrayList();

	// Default constructor.
	public HierarchyLevelMerger()
	{
	}

	public void setGraph(WeightedDigraph graph)
	{
		this.graph = graph;
	}

	public void setWeightGraph(WeightedDigraph weightGraph)
	{
		this.weightGraph = weightGraph;
	}

	public void setClustering(Clustering clustering)
	{
		this.clustering = clustering;
	}

	public void setThreshold(int threshold)
	{
		this.threshold = threshold;
	}

	public HierarchyLevelMerger(WeightedDigraph graph, WeightedDigraph weightGraph, Clustering clustering, int threshold)
	{
		this.graph = graph;
		this.weightGraph = weightGraph;
		this.clustering = clustering;
		this.threshold = threshold;
	}

	public void run()
	{
		// Determine the maximum depth of the clustering tree.
		ClusterVisitor depthComputer = new DepthComputer(this);
		clustering.visit(depthComputer);

		// Beginning at the bottom, look at each level of the tree down to level 3.
		for (int level = maxDepth; level > 2; level--)
		{
			processLevel(level);
		}
	}
	
	// Collect the cluster sets on a level and merge each group of them.
	private void processLevel(int level)
	{
		// LevelCollector counts from this field, so it must start at 0 for the root to be level 1.
		depth = 0;

		ArrayList clusterSets = new ArrayList();
		ClusterVisitor levelCollector = new LevelCollector(this, level, clusterSets);
		clustering.visit(levelCollector);

		for (int i = 0; i < levels.size(); i++)
		{
			mergeLevel((ArrayList) levels.get(i));
		}

		levels.clear();
	}

	// Merge the clusters within a level.
	private void mergeLevel(ArrayList level)
	{
		boolean cancel = false;
		boolean change = false;
		ArrayList merge = new ArrayList();

		// Indices of the clusters that should be merged.
		ArrayList indices = new ArrayList();

		// For each cluster, the classes whose weighted link to
		// another cluster reaches the threshold.
		ArrayList linkedNames = new ArrayList();

		for (int i = 0; i < level.size(); i++)
		{
			linkedNames.add(new ArrayList());
		}

		// A group of one set has no pairs and never changes.
		for (int i = 0; i < level.size() - 1; i++)
		{
			for (Iterator i3 = ((ClusterSet) level.get(i)).items().iterator(); i3.hasNext();)
			{
				String name = (String) i3.next();

				for (int n = i + 1; n < level.size(); n++)
				{
					for (Iterator i4 = ((ClusterSet) level.get(n)).items().iterator(); i4.hasNext();)
					{
						String name2 = (String) i4.next();

						// Any direct dependency between two sets in the group cancels the whole
						// group, even pairs already over the threshold.
						if (graph.containsEdge(name, name2) || graph.containsEdge(name2, name))
						{
							cancel = true;
							break;
						}
						else
						{
							// Only the name-to-name2 direction of weightGraph is checked.
							if (weightGraph.containsEdge(name, name2))
							{
								// The weight must be an integer string, or parseInt throws
								// NumberFormatException; with threshold 3, weight "3" qualifies.
								int weight = Integer.parseInt(weightGraph.getEdge(name, name2).weight());

								if (weight >= threshold)
								{
									change = true;

									if (!(indices.contains(i)))
									{
										indices.add(i);
									}

									if (!(indices.contains(n)))
									{
										indices.add(n);
									}

									if (!(((ArrayList) linkedNames.get(i)).contains(name)))
									{
										((ArrayList) linkedNames.get(i)).add(name);
									}

									if (!(((ArrayList) linkedNames.get(n)).contains(name2)))
									{
										((ArrayList) linkedNames.get(n)).add(name2);
									}
								}
							}
						}
					}

					if (cancel)
					{
						break;
					}
				}

				if (cancel)
				{
					break;
				}
			}

			if (cancel)
			{
				break;
			}
		}

		if (!cancel)
		{
			if (change)
			{
				for (int j = 0; j < indices.size(); j++)
				{
					// Each marked set becomes one ClusterGroup with all its items; the linked ones
					// are its extra items.
					int k = (Integer) indices.get(j);
					ArrayList names = new ArrayList();
					names.addAll(((ClusterSet) level.get(k)).items());
					// Put all the cluster names into a ClusterGroup object.
					ClusterGroup cg = new ClusterGroup();
					cg.setItems(names);
					cg.setExtraItems((ArrayList) linkedNames.get(k));
					merge.add(cg);
				}

				// Add the list of ClusterGroups taken
				// from the current level to the merged field.
				merged.add(merge);

				ArrayList clusterGroups = new ArrayList();

				for (int d = 0; d < linkedNames.size(); d++)
				{
					if (((ArrayList) linkedNames.get(d)).size() > 0)
					{
						ClusterGroup cg2 = new ClusterGroup();
						cg2.setItems((ArrayList) linkedNames.get(d));
						clusterGroups.add(cg2);
					}
				}
			}
		}
	}
}
