// Stand-in written for this project: the edu.drexel.cs.rise library is served by no registry.
package edu.drexel.cs.rise.minos.cluster;

import edu.drexel.cs.rise.minos.MinosException;
import edu.drexel.cs.rise.tellus.cluster.ClusterItem;
import edu.drexel.cs.rise.tellus.cluster.ClusterSet;
import edu.drexel.cs.rise.tellus.cluster.Clustering;

import java.io.File;
import java.io.IOException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a .clsx file: a cluster element around nested group elements, with an item element per
 * file.
 */
public class FileParser {

	/**
	 * Returns the outermost group, with parents set.
	 */
	public static ClusterSet load(File file) throws MinosException {
		Element top;
		try {
			top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new MinosException("Cannot read " + file + ": " + e);
		}
		NodeList groups = top.getElementsByTagName("group");
		if (!top.getTagName().equals("cluster") || groups.getLength() == 0) {
			throw new MinosException(file + ": no group inside a cluster element");
		}
		return readGroup((Element) groups.item(0));
	}

	private static ClusterSet readGroup(Element group) {
		ClusterSet set = new ClusterSet(group.getAttribute("name"));
		for (Node node = group.getFirstChild(); node != null; node = node.getNextSibling()) {
			Clustering child = null;
			if (node instanceof Element && ((Element) node).getTagName().equals("group")) {
				child = readGroup((Element) node);
			} else if (node instanceof Element && ((Element) node).getTagName().equals("item")) {
				child = new ClusterItem(((Element) node).getAttribute("name"));
			}
			if (child != null) {
				child.setParent(set);
				set.addCluster(child);
			}
		}
		return set;
	}
}
