package solbero.content;

import java.util.ArrayList;

// Represents a list of classes. Extends NameList.
// Most of the information is in its "names" variable,
// the ArrayList inherited from NameList. This information
// is used to construct a string that shows the classes
// in the cluster and the cluster's package.
public class ClassNameList extends NameList
{

	public ClassNameList(ArrayList names)
	{
		super(names);
	}


	// Show a package name above the classes contained in the cluster.
	public String toString()
	{
		// The first name must exist and contain a dot, or this throws; "a.b.C" yields package
		// "a.b".
		int start = ((String) names.get(0)).lastIndexOf(".");
		String packageName = ((String) names.get(0)).substring(0, start);
		return packageName + "\n" + names.toString();
	}

}
