package support;

/**
 * Utility enum to control how thoroughly contracts are checked.
 * <br/>
 * <br/>
 * contract = minimal checks<br/>
 * defensive = check everything<br/>
 */
public enum DefenseLevel {
	/**
	 * CONTRACT checks the minimum; DEFENSIVE checks everything.
	 */
	CONTRACT, DEFENSIVE
}
