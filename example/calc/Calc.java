package calc;

/**
 * The second example: every kind of specification and parameter the generator handles.
 */
public class Calc {

	/*Start
	PRE: x > -1000
	PRE: x < 1000
	POST: return == (x + 1) * 2
	POST: !(return > 2000)
	POST: Math.abs(x) < 1000
	End*/
	public int twiceNext(int x) {
		// Within the PRE range the result fits in int. An x of 999 gives 2000, which the second
		// POST still allows.
		return (x + 1) * 2;
	}

	/*Start
	PRE: n >= 0
	PRE: n <= 1000
	POST: return == n * 3
	End*/
	public long triple(long n) {
		return n * 3;
	}

	/*Start
	PRE: d >= 0.0
	PRE: d <= 100.0
	POST: return == d / 2
	End*/
	public double half(double d) {
		return d / 2;
	}

	/*Start
	PRE: c >= 'a'
	PRE: c <= 'e'
	POST: if (c == 'a') { return == 'b' } else { return == c }
	End*/
	public char shift(char c) {
		// Only 'a' is shifted. 'b' to 'e' come back unchanged, as the if/else POST states.
		return c == 'a' ? 'b' : c;
	}

	/*Start
	PRE: s != null
	POST: return == (s.length() > 0)
	End*/
	public boolean nonEmpty(String s) {
		return s.length() > 0;
	}

	/*Start
	POST: return > 0 iff x > 0 && flag
	End*/
	public int positivePart(int x, boolean flag) {
		return x > 0 && flag ? x : 0;
	}

	/*Start
	PRE: a != null
	POST: return >= a[0]
	POST: forall(int i; i >= 0 && i < 10; a[i] <= return)
	POST: exists(int j; j >= 0 && j < 10; a[j] == return)
	End*/
	public int max(int[] a) {
		// Starting from a[0] makes the first loop step compare it with itself. An empty array
		// throws here.
		int max = a[0];
		for (int value : a) {
			max = Math.max(max, value);
		}
		return max;
	}
}
