/*
 * Quantifier scope whose constructors declare at most one bound variable in the inherited local
 * scope, next to a guard list and the postconditions passed up to Scope. The shorter constructors
 * chain to the five-argument one and default the guard to an empty list. getParameter reads the
 * bound variable back, and getNestedQuantifiers picks the quantifier children out of the nested
 * scopes.
 */
package quantifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import parsetype.Type;

import support.Scope;

import test.generation.Parameter;

public class UniversalQuantifier extends Scope {

	private List<String> guard;
	private QuantifierType quantifierType;
	
	public UniversalQuantifier(QuantifierType quantifierType) {
		//no bound variable - postconditions are empty
		this(quantifierType, null, null, new ArrayList<String>());
	}	
	
	public UniversalQuantifier(QuantifierType quantifierType, String id, Type type, ArrayList<String> postconditions) {
		this(quantifierType, id, type, new ArrayList<String>(), postconditions);
	}
	
	public UniversalQuantifier(QuantifierType quantifierType, String id, Type type, List<String> guard, List<String> postconditions) {
		super(postconditions);
		
		this.guard = guard;
		this.quantifierType = quantifierType;		
		
		// With a null id nothing is declared and the type argument is ignored.
		if(id != null) {
			addVariableDeclaration(id, type);
		}
	}

	public List<String> getGuard() {
		return guard;
	}

	public void setGuard(List<String> guard) {
		this.guard = guard;
	}

	public QuantifierType getQuantifierType() {
		return quantifierType;
	}
	
	public Parameter getParameter() {
		// Pairs the first name the key set yields with its type; returns null when the local scope
		// is empty.
		Iterator<String> iterator = this.getLocalScope().keySet().iterator();
		
		if(iterator.hasNext()) {
			String id = iterator.next();
			return new Parameter(id, this.getLocalScope().get(id));
		}
		return null;
	}
	
	public List<UniversalQuantifier> getNestedQuantifiers() {
		List<UniversalQuantifier> universalQuantifiers = new ArrayList<UniversalQuantifier>();
		
		for(Scope scope : getNestedScopes()) {
			if(scope instanceof UniversalQuantifier) {
				universalQuantifiers.add((UniversalQuantifier) scope);
			}
		}
		
		return universalQuantifiers;
	}
}
