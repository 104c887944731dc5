package slideview;

/**
 * Callback interface with a single no-argument onLoad method for load notifications.
 */
public interface LoadListener {
	public void onLoad();
}
