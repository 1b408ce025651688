/*
 * Checks that sameFiles compares two NameLists as multisets: order is ignored but counts must
 * agree, so a, b, a and a, b, b differ despite sharing names.
 */
package solbero.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import solbero.content.NameList;

public class FileSetComparatorTest {

	private static NameList names(String... names) {
		return new NameList(new ArrayList<>(Arrays.asList(names)));
	}

	@Test
	public void matchesSameNamesInAnyOrderWithSameCounts() {
		FileSetComparator comparator = new FileSetComparator();

		assertTrue(comparator.sameFiles(names("b", "a", "a"), names("a", "b", "a")));
		assertFalse(comparator.sameFiles(names("a", "b", "a"), names("a", "b", "b")));
	}
}
