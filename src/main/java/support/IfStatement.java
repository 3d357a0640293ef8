/*
 * Represents an if statement as a scope, holding a guard expression string plus one scope for the
 * then branch and one for the else branch, all set in the constructor and replaceable through
 * setters.
 */
package support;

public class IfStatement extends Scope {
	private String guard;
	private Scope thenConditions;
	private Scope elseConditions;

	/**
	 * The branch scopes stay in their own fields and are not added to the inherited nested-scope
	 * list.
	 */
	public IfStatement(String guard, Scope thenConditions, Scope elseConditions) {
		this.guard = guard;
		this.thenConditions = thenConditions;
		this.elseConditions = elseConditions;
	}

	public String getGuard() {
		return guard;
	}

	public void setGuard(String guard) {
		this.guard = guard;
	}

	public Scope getThenConditions() {
		return thenConditions;
	}

	public void setThenConditions(Scope thenConditions) {
		this.thenConditions = thenConditions;
	}

	public Scope getElseConditions() {
		return elseConditions;
	}

	public void setElseConditions(Scope elseConditions) {
		this.elseConditions = elseConditions;
	}
}
