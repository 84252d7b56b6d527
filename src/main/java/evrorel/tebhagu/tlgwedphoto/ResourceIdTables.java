/*
 * Declares two constant integer arrays: six consecutive ids, then five ascending ids with gaps
 * between them.
 */
package evrorel.tebhagu.tlgwedphoto;

public final class ResourceIdTables {

	public static final int[] consecutiveAttrIds = {
			2130968852,
			2130968853,
			2130968854,
			2130968855,
			2130968856,
			2130968857
	};

	public static final int[] mixedAttrIds = {
			2130968674,
			2130968675,
			2130968696,
			2130969352,
			2130969355
	};
}
