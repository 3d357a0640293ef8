/*
 * Kinds of quantifier scope: the global scope, for-all and there-exists.
 */
package quantifier;

public enum QuantifierType {
	GLOBAL_SCOPE, FORALL, EXISTS;
}
