// Stand-in for the Newland audio-jack reader library's api.ReaderConfig: the power-up settings of a
// com.newland.reader.CardReader. Nothing in the app creates that reader, and no setting of it is read here.
package api;

public class ReaderConfig {
}
