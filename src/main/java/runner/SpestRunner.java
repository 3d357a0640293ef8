/*
 * JUnit 4 runner that runs each test method twice. In the first pass a method's failures and
 * failed assumptions are swallowed and its notifier is kept. Once the last pending method is done,
 * the second pass reruns all methods through the standard runChild, which reports them normally.
 * The firstPass flag, the pending list and the notifier map carry state between calls.
 */
package runner;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.internal.AssumptionViolatedException;
import org.junit.internal.runners.model.EachTestNotifier;
import org.junit.runner.Description;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

public class SpestRunner extends BlockJUnit4ClassRunner{

	private HashMap<FrameworkMethod, RunNotifier> methodRunNotifierMap = new HashMap<FrameworkMethod, RunNotifier>();
	private ArrayList<FrameworkMethod> unrunMethods;
	private boolean firstPass = true;
    
	public SpestRunner(Class<?> klass) throws InitializationError {
		super(klass);



        // Every child starts out pending, and the second pass begins only once this list is empty.
        unrunMethods = new ArrayList<FrameworkMethod>(this.getChildren().size());
        for (FrameworkMethod frameworkMethod : this.getChildren()) {
            unrunMethods.add(frameworkMethod);
        }
	}
	
    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
    	if(firstPass) {
    		runChildPass(method, notifier);
    		// Kept so that the rerun reports to the same notifier.
    		methodRunNotifierMap.put(method, notifier);
    		unrunMethods.remove(method);
    		
    		// The second pass starts inside the last method's call, so all reruns finish before
    		// that call returns.
    		if(unrunMethods.isEmpty()) {
    			runSecondPass();
    		}
    	}
    	else {
    		super.runChild(method, notifier);
    	}
    }
    
    // Once every method ran its first pass, runs all of them again with normal reporting
    private void runSecondPass() {
    	// Cleared first so that the nested runChild calls take the normal branch instead of
    	// starting another pass.
    	firstPass = false;
    	for(FrameworkMethod frameworkMethod : super.getChildren()) {
    		runChild(frameworkMethod, methodRunNotifierMap.get(frameworkMethod));
    	}
	}
    
    protected void runChildPass(FrameworkMethod method, RunNotifier notifier) {
        Description description = describeChild(method);
        // Ignored methods are reported as ignored here and again by the standard runChild in the
        // second pass.
        if (isIgnored(method)) {
            notifier.fireTestIgnored(description);
        } else {
            runLeafPass(methodBlock(method), description, notifier);
        }
    }
    
    // Runs the test without reporting failures or failed assumptions
    protected final void runLeafPass(Statement statement, Description description, RunNotifier notifier) {
    	EachTestNotifier eachNotifier = new EachTestNotifier(notifier, description);
        // Start and finish are still fired, so listeners see each test start and finish in both
        // passes.
        eachNotifier.fireTestStarted();
        try {
            statement.evaluate();
        } catch (AssumptionViolatedException e) {
        	return;
        } catch (Throwable e) {
        	return;
        } finally {
            eachNotifier.fireTestFinished();
        }
    }
}
