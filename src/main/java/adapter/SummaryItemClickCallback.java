package adapter;

/**
 * Told which row of the billing summary list was tapped
 * 
 */
public interface SummaryItemClickCallback {

	/**
	 * @param index
	 *            : position of the tapped row in the adapter
	 */
	void onItemClick(int index);
}
