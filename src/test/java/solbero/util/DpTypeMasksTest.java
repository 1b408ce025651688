/*
 * Checks that computeMasks builds its two static masks with one digit per type name, in order,
 * matching names regardless of case.
 */
package solbero.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DpTypeMasksTest {

	@Test
	public void masksFollowTypeNamesInOrderIgnoringCase() {
		new DpTypeMasks(new String[] { "call", "EXTEND", "Import", "Use", "Implement" }).computeMasks();

		assertEquals("10010", DpTypeMasks.typeMask);
		assertEquals("01001", DpTypeMasks.accessMask);
	}
}
