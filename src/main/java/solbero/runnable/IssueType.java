package solbero.runnable;

/**
 * The kinds of architecture issue, declared in the order of DetectorRunner.issueIndex, which the
 * summary follows.
 */
public enum IssueType {
	UnstableInterface, ModularityViolation, Clique, ImproperInheritance, PackageCycle
}
