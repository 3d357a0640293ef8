package bank;

/**
 * A bank account, the example the README generates a test for.
 */
public class Account {

	private int balance;
	private String owner;

	/*Start
	PRE: initial >= 0
	POST: balance' == initial
	End*/
	public Account(int initial) {
		balance = initial;
	}

	/*Start
	PRE: amount > 0
	POST: balance' == balance + amount
	End*/
	public void deposit(int amount) {
		balance = balance + amount;
	}

	/*Start
	POST: return == balance
	End*/
	public int getBalance() {
		return balance;
	}

	/*Start
	PRE: name != null
	POST: owner' == name
	POST: return == name.length()
	End*/
	public int rename(String name) {
		owner = name;
		// The PRE rules out null. A null name would be stored in owner before length() throws.
		return name.length();
	}

	/*Start
	PRE: amount >= 0
	POST: return == amount / 100
	End*/
	private int fee(int amount) {
		// Integer division truncates: an amount of 250 gives a fee of 2, and any amount under 100
		// gives 0.
		return amount / 100;
	}
}
