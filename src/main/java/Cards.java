/**
 * Models a playing card as a suit from 1 to 4 and a rank from 2 to 14, clamping out-of-range
 * constructor arguments to the nearest bound. Describe joins the rank and suit names, giving text
 * such as "10 Clubs" or "Ace Spades".
 */
public class Cards {
	public static final int Jack = 11;
	public static final int Queen = 12;
	public static final int King = 13;
	public static final int Ace = 14;

	public static final int Hearts = 1;
	public static final int Spades = 2;
	public static final int Clubs = 3;
	public static final int Diamonds = 4;

	private int Suite;
	private int Value;

	// Ordered to match the suit constants above (index = suit - 1)
	protected static final String[] szSuite = { "Hearts", "Spades", "Clubs",
			"Diamonds" };

	protected static final String[] szValue = { "Jack", "Queen", "King", "Ace" };

	public int GetSuite() {
		return Suite;
	}

	public int GetValue() {
		return Value;
	}

	String String_Suite() {
		return szSuite[Suite - 1];
	}

	String String_Value() {
		// Ranks 2 to 10 print as their plain number.
		if (Value < Jack) {
			return Value + "";
		} else {
			// Jack to Ace map to indexes 0 to 3 of szValue, so Queen (12) gives "Queen".
			return szValue[Value - Jack];
		}
	}

	public String Describe() {
		return String_Value() + " " + String_Suite();
	}

	public Cards(int nSuite, int nValue) {
		if (nSuite >= Hearts && nSuite <= Diamonds) {
			Suite = nSuite;
		} else {
			// Out-of-range suits clamp to the nearest end, so 7 becomes Diamonds and 0 becomes
			// Hearts, which keeps String_Suite's index in bounds.
			if (nSuite > Diamonds)
				Suite = Diamonds;
			if (nSuite < Hearts)
				Suite = Hearts;
		}
		// Ranks clamp the same way: 1 becomes 2 and 20 becomes Ace, so szValue is only indexed
		// with 0 to 3.
		if (nValue >= 2 && nValue <= Ace) {
			Value = nValue;
		} else {
			if (nValue < 2)
				Value = 2;
			if (nValue > Ace)
				Value = Ace;
		}
	}
}
