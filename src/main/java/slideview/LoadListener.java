package slideview;

public interface LoadListener {
	public void onPageEvent();
}
