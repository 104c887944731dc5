package slideview;

/**
 * Callback interface with a single no-argument onRefresh method for refresh notifications.
 */
public interface RefreshListener {
	public void onRefresh();
}
