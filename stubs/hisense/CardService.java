// Stand-in for the HX (M20) reader SDK's card service interface (implemented by app.emv.CardManager).
package hisense;

import android.content.Context;

import app.error.CodeException;

import java.io.UnsupportedEncodingException;

public interface CardService {

    boolean isConnected();

    void connect(Context context, ConnectCallback callback);

    void disconnect();

    void stopSearch();

    boolean reset() throws CodeException;

    boolean cancel() throws CodeException;

    AccountInfo getAccountInfo(String s) throws CodeException;

    String encrypt(String data) throws CodeException;

    CardDetails readCard(int type, String pinNo, String pinAns) throws CodeException, UnsupportedEncodingException;

    boolean loadKey(int type, int keyType, int keyIndex, String keyData) throws CodeException;

    boolean loadWorkKey(int type, String keyData) throws CodeException;

    boolean loadMasterKey(int type, String keyData) throws CodeException;

    boolean verifyCheckValue(String pan, String pinNo) throws CodeException;

    boolean checkKey(AuthMode type, byte[] data, byte[] id) throws CodeException;

    TransactionResult inputPin(int type, String track2, String psn) throws CodeException, UnsupportedEncodingException;

    CardResult completeTransaction(String accNo, String iccData) throws CodeException;

    String encryptData(String data, String text, String remark, String extData, String field) throws CodeException;

    boolean setKeyIndexes(short type, short mkIndex, short mkIndex2, short tkIndex) throws CodeException;

    boolean saveRecords(TransactionRecord response) throws CodeException;

    String readRecord(int type);

    TransactionRecord readRecords();

    CardProfile getDeviceProfile() throws CodeException;
}
