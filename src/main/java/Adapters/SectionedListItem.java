package Adapters;

/**
 * A row of SectionedListAdadpter: a section header with a title alone, or an item with a title, a
 * subtitle and the id passed on when it is tapped.
 */
public class SectionedListItem {
	final boolean mSection;
	final String mTitle;
	final String mSubtitle;
	final int mId;

	private SectionedListItem(boolean section, String title, String subtitle, int id) {
		mSection = section;
		mTitle = title;
		mSubtitle = subtitle;
		mId = id;
	}

	public static SectionedListItem CreateSection(String title) {
		return new SectionedListItem(true, title, "", -1);
	}

	public static SectionedListItem CreateItem(String title, String subtitle, int id) {
		return new SectionedListItem(false, title, subtitle, id);
	}
}
