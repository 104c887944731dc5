// Stand-in for the HX (M20) reader SDK's account summary bean (the balance field carries the MAC).
package hisense;

public class AccountInfo {

    private String balance;
    private String date;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
