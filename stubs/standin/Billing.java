// Plain stand-in for the billing service that sells the premium flags, which can't be had here:
// it always answers unpaid.
package standin;

public final class Billing
{
	private Billing()
	{
	}

	/** Asks to buy an item for a user; the stand-in never takes a payment, so the answer is false. */
	public static boolean purchase(String user, String item)
	{
		return false;
	}
}
