package support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parsetype.Type;

public class Scope {
	
	private HashMap<String,Type> localScope;
	
	private List<String> postconditions;
	private List<Scope> nestedScopes;
	private List<String> exceptions;
	
	//keep track of where in the scope of parameters a variable type is
	private Scope parent;
	
	public Scope() {
		// A fresh scope starts with empty postconditions, nested scopes, exceptions and local
		// declarations, and no parent.
		this(new ArrayList<String>());
	}
	
	public Scope(List<String> postconditions) {
		this.postconditions = postconditions;		
		this.nestedScopes = new ArrayList<Scope>();
		this.exceptions = new ArrayList<String>();
		this.localScope = new HashMap<String,Type>();
	}
	
	public List<Scope> getNestedScopes(){
		return this.nestedScopes;
	}
	
	public void addNestedScope(Scope scope) {
		// Null scopes are ignored, so the nested list never holds null.
		if (scope != null) {
			this.nestedScopes.add(scope);
		}
	}
	
	public Type getParameterType(String id) {
		// Looks through this scope, then each parent in turn, so an inner declaration hides an
		// outer one with the same id.
		Scope inScope = this;
		while(inScope != null) {
			//if the parameter type lives in, scope
			if(inScope.localScope.containsKey(id))
				return inScope.localScope.get(id);
			
			inScope = inScope.parent;
		}
		return null;
	}
	
	public HashMap<String,Type> getLocalScope() {
		return this.localScope;
	}
	
	public List<String> getPostconditions() {
		return postconditions;
	}

	public void setPostconditions(List<String> postconditions) {
		this.postconditions = postconditions;
	}
	
	public Scope getParent() {
		return parent;
	}
	
	public void setParent(Scope parent) {
		this.parent = parent;
	}
	
	/**
	 * Adds the passed in (id, type) to the local scope
	 * 
	 * @param id the variable name
	 * @param type the variable type
	 */
	public void addVariableDeclaration(String id, Type type){
		// Null ids are dropped; a repeated id replaces the earlier type.
		if (id == null) {
			return;
		}
		this.localScope.put(id, type);
	}
	/**
	 * This method is used to extract a map of the local variable declarations associated with
	 * this scope.
	 * 
	 * @return map of local variable declarations
	 */
	public Map<String, Type> getVariableDeclarations(){
		// Only the map is copied; the Type values are shared with this scope.
		HashMap<String,Type> deepCopy = new HashMap<String,Type>();
		for(String key: localScope.keySet()){
			deepCopy.put(key, localScope.get(key));
		}
		return deepCopy;
	}

}
