// Stand-in for the HX (M20) reader SDK's connect callback.
package hisense;

public interface ConnectCallback {

    void onResult(boolean connected);
}
