package controller;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ControllerTest {

	@Test
	public void preconditionsOfValidatedMethodsAndConstructors() throws NoSuchMethodException {
		File root = new File("src/test/java");
		Controller controller = Controller.getInstance();
		controller.validate(Collections.singletonList(new File(root, "controller/Guarded.java")), root, root, false);

		assertEquals(Arrays.asList("amount >= 0", "amount < limit"),
				controller.getPreconditions(Guarded.class, Guarded.class.getMethod("take", int.class, int.class)));
		assertEquals(Arrays.asList("limit > 0"), controller.getPreconditions(Guarded.class, Guarded.class.getConstructor(int.class)));
	}
}
